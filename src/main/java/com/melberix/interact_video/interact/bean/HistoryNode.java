/*
 * Pairs a story id with a section id as one history entry; CacheData and PlayHistoryData keep
 * lists of these, and CacheData matches ids against either field.
 */
package com.melberix.interact_video.interact.bean;

public class HistoryNode {
    private String storyId;
    private String sectionId;

    /**
     * Neither argument is checked, so null is stored as is.
     */
    public HistoryNode(String storyId, String sectionId) {
        this.storyId = storyId;
        this.sectionId = sectionId;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public String toString() {
        return "HistoryNode{" +
                "storyId='" + storyId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                '}';
    }
}
