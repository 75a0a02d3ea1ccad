package com.melberix.midi.bean;

import java.io.Serializable;

/**
 * The MIDI piece the editor hands back as its result: its material id, file path, name, file
 * extension and editing mode.
 */
public class MidiMaterialBean implements Serializable {
    private String id;
    private String path;
    private String name;
    private String ext;
    private int mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
