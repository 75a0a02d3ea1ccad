/*
 * Holds one material item that lists bind to, and turns it into a SoundVO for the rest of the app.
 * Static factories fill name, path and ext for a local recording, an uploaded file or a MIDI file.
 * The constructor that takes a MaterialSoundBean fills id, a one-element url list and name. The
 * transient flags are UI state that Java serialization leaves out, and three of their setters
 * notify data binding through BR ids. The convert methods decide which fields become the SoundVO
 * id and url: a fresh UUID and the first url for catalogue items, or the path and the upload url
 * for recordings and MIDI.
 */
package com.melberix.creativestore.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.library.baseAdapters.BR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MaterialActorBean extends BaseObservable implements Serializable {
    /**
     * UI-only flags for delete mode; being transient, they reset to false when a serialized copy
     * is read back.
     */
    public transient boolean isCollectDeleteAble;
    public transient boolean isDeleteSelect;
    private String path;
    private String ext;
    private int id;
    private CenterPoint centerPoint;
    private String name;
    private int category_id;
    private List<String> url;
    public transient boolean isSelected;
    private List<String> resourcePathList;
    /**
     * List view type, 0 by default; unlike the flag setters, setItemType does not notify binding.
     */
    public transient int itemType = 0;
    /**
     * Set to true only by createUploadBean.
     */
    private boolean needRename = false;
    //录音上传后对应的url
    public String qiniuUrl;

    public static MaterialActorBean createRecordBean(String name, String path) {
        MaterialActorBean materialBean = new MaterialActorBean();
        //音频采用aac格式
        materialBean.setExt("aac");
        materialBean.name = name;
        materialBean.path = path;
        return materialBean;
    }

    public static MaterialActorBean createUploadBean(String name, String path, String ext) {
        MaterialActorBean materialBean = new MaterialActorBean();
        materialBean.setExt(ext);
        materialBean.setNeedRename(true);
        // Strips the last extension only: "song.mp3" gives i = 4 and the name "song". ".wav" gives
        // i = 0 and "a" gives -1, so both keep the whole name.
        int i = name.lastIndexOf(".");

        if (i > 0){
            materialBean.name = name.substring(0 , i);
        }else
            materialBean.name = name;

        materialBean.path = path;
        return materialBean;
    }
    public static MaterialActorBean parseFromMidiBean(String fileName, String midiPath,String mMusicName) {

        MaterialActorBean materialBean = new MaterialActorBean();
        materialBean.name = fileName;
        materialBean.path = midiPath;
        materialBean.ext=mMusicName;
        return materialBean;
    }

    public MaterialActorBean(){

    }

    /**
     * Copies only id, name and a single url from the sound item; path, ext and centerPoint stay
     * null.
     */
    public MaterialActorBean(MaterialSoundBean materialBean){
        id = materialBean.getId();
        url = new ArrayList<>();
        url.add(materialBean.getUrl());
        name = materialBean.getName();
    }


    public boolean isCollectDeleteAble() {
        return isCollectDeleteAble;
    }

    public void setCollectDeleteAble(boolean collectDeleteAble) {
        isCollectDeleteAble = collectDeleteAble;
        notifyPropertyChanged(BR.collectDeleteAble);
    }

    public boolean isDeleteSelect() {
        return isDeleteSelect;
    }

    public void setDeleteSelect(boolean deleteSelect) {
        isDeleteSelect = deleteSelect;
        notifyPropertyChanged(BR.deleteSelect);
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CenterPoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(CenterPoint centerPoint) {
        this.centerPoint = centerPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    /**
     * Creates an empty list on first call, so callers never get null and later adds go into the
     * stored list.
     */
    public List<String> getResourcePathList() {
        if (resourcePathList == null) {
            resourcePathList = new ArrayList<>();
        }
        return resourcePathList;
    }

    public void setResourcePathList(List<String> resourcePathList) {
        this.resourcePathList = resourcePathList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyPropertyChanged(BR.selected);
    }

    public void setNeedRename(boolean needRename) {
        this.needRename = needRename;
    }

    @Override
    public String toString() {
        return "MaterialActorBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", category_id=" + category_id +
                '}';
    }

    /**
     * Uses the ext argument, not the stored ext. Each call makes a new random id, so two
     * conversions of one item get different ids. Only url index 0 is read, and a null or empty
     * list leaves the SoundVO url null.
     */
    public SoundVO convertSound(String ext) {
        SoundVO vo = new SoundVO();
        vo.setId(UUID.randomUUID().toString());
        vo.setName(name);
        vo.setExt(ext);
        if (url != null && url.size() > 0) {
            vo.setUrl(url.get(0));
        }
        return vo;
    }

    /**
     * The local path becomes the id, and the url is the upload url, which is null until that field
     * is filled.
     */
    public SoundVO convertRecordSound(String ext) {
        SoundVO vo = new SoundVO();
        vo.setId(path);
        vo.setName(name);
        vo.setExt(ext);
        vo.setUrl(qiniuUrl);
        return vo;
    }
    /**
     * Like convertRecordSound, but the ext is always "mid".
     */
    public SoundVO convertMidiSound() {
        SoundVO vo = new SoundVO();
        vo.setId(path);
        vo.setName(name);
        vo.setExt("mid");
        vo.setUrl(qiniuUrl);
        return vo;
    }

    /**
     * True only when there are two or more urls; one url or none gives false.
     */
    public boolean canAnim() {
        return url != null && url.size() > 1;
    }
}
