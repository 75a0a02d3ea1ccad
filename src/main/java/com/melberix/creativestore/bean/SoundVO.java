/*
 * A sound attached to a role: id, name, url, an extension that defaults to aac, and an optional
 * midi value. getExt puts back "aac" whenever ext is null or empty. isRecordVoice and both copy
 * methods read the extension through getExt, so they never see an empty one.
 */
package com.melberix.creativestore.bean;

import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * 角色声音类
 */
public class SoundVO extends BaseJsonBean {

    private String id;

    private String name;

    private String url;
    private String ext = "aac";

    public void setMidi(String midi) {
        this.midi = midi;
    }

    private String midi;

    public String getExt() {
        if (TextUtils.isEmpty(ext)) {
            ext = "aac";
        }
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True when url is empty or starts with "http" and the ext is aac or mp3; a local file path as
     * url gives false.
     */
    public boolean isRecordVoice() {
        return (TextUtils.isEmpty(url) ||  url.startsWith("http")) && (getExt().equals("aac") || getExt().equals("mp3"));
    }

    /**
     * New entry with a fresh random id and the given name; url and midi are not carried over.
     */
    public SoundVO copyWithNewId(String newName) {
        SoundVO soundVO = new SoundVO();
        soundVO.setExt(this.getExt());
        soundVO.setName(newName);
        soundVO.setId(UUID.randomUUID().toString());
        return soundVO;
    }

    /**
     * Copies ext, name, url and id, but not midi.
     */
    public SoundVO copyWithSame() {
        SoundVO soundVO = new SoundVO();
        soundVO.setExt(this.getExt());
        soundVO.setName(name);
        soundVO.setUrl(this.url);
        soundVO.setId(this.id);
        return soundVO;
    }

    /**
     * Deletes the file at the given path only if it exists; this object's fields are left
     * unchanged.
     */
    public void delRecordVoice(String path){
        File fileVoice = new File(path);
        if (fileVoice.exists())
            fileVoice.delete();
    }

}
