/*
 * Serializable card describing a stored work: identity, block and entity counts, upload and
 * download state, and a modification time. equals(CardVO) tests whether another card describes the
 * same unchanged work. copyCard builds a separate card from the current values, which can later be
 * compared against fresher data.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * <p>
 * 文件
 * </p>
 */
public class CardVO implements Serializable {

    private int type;
    private String name;
    private String coverUrl;
    private String uuid;
    private int blockCount;
    private int entityCount;
    private boolean hasUploaded;
    private String downloadStatus;
    private String uploadStatus;

    /**
     * Not checked by equals and not carried over by copyCard.
     */
    private String mtime;

    /**
     * No-arg constructor that copyCard relies on.
     */
    public CardVO() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getEntityCount() {
        return entityCount;
    }

    public void setEntityCount(int entityCount) {
        this.entityCount = entityCount;
    }

    public boolean isHasUploaded() {
        return hasUploaded;
    }

    public void setHasUploaded(boolean hasUploaded) {
        this.hasUploaded = hasUploaded;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    /**
     * 比较是否有更新
     *
     * @param newCard
     * @return true - 未更新
     */
    public boolean equals(CardVO newCard){
        // Declared with a CardVO parameter, so it is an overload: HashMap, List.contains and calls
        // through an Object reference still use Object.equals. It compares nine fields with
        // short-circuit &&. For example, cards equal except for blockCount 3 versus 4 return false
        // at the third test, before the status strings are read. The String getters on this card
        // are dereferenced, so those values must be non-null here.
        return getUuid().equals(newCard.getUuid())
                && getName().equals(newCard.getName())
                && getBlockCount() == newCard.getBlockCount()
                && getEntityCount() == newCard.getEntityCount()
                && isHasUploaded() == newCard.isHasUploaded()
                && getDownloadStatus().equals(newCard.getDownloadStatus())
                && getUploadStatus().equals(newCard.getUploadStatus())
                && getType() == newCard.getType()
                && getCoverUrl().equals(newCard.getCoverUrl());
    }

    /**
     * 拷贝Card数据结构
     */
    public CardVO copyCard(){
        // Copies every field except mtime, which stays null in the copy; the copied String fields
        // refer to the same objects.
        CardVO card = new CardVO();
        card.setType(getType());
        card.setUuid(getUuid());
        card.setName(getName());
        card.setBlockCount(getBlockCount());
        card.setEntityCount(getEntityCount());
        card.setHasUploaded(isHasUploaded());
        card.setCoverUrl(getCoverUrl());
        card.setUploadStatus(getUploadStatus());
        card.setDownloadStatus(getDownloadStatus());
        return card;
    }

}
