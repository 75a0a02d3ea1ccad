package com.melberix.creativecenter.bean;

import java.io.Serializable;

/**
 * How the editor is opened: 0 free creation, 1 a lesson's work (the stage plays as a screen),
 * 2 a locked lesson step (editing is hidden while locked).
 */
public class CreationMode implements Serializable {
    private int mode;

    public CreationMode() {
    }

    public CreationMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
