/*
 * Keeps one user's playback state: a position value, the ordered list of history nodes played, and
 * the last node set aside when that list is cleared.
 */
package com.melberix.interact_video.interact.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 总视频的播放数据本地缓存
 */
public class PlayHistoryData {
    private String userId;
    private long currentTime;
    private List<HistoryNode> segmentIds;
    /**
     * Set only by clearData and left out of toString.
     */
    private HistoryNode cacheLastHistoryNode;

    @Override
    public String toString() {
        return "PlayHistoryData{" +
                "userId='" + userId + '\'' +
                ", currentTime=" + currentTime +
                ", segmentIds=" + segmentIds +
                '}';
    }

    /**
     * Resets the position to 0 and empties the list. A null list becomes a new empty list. A
     * non-empty list first saves its final element, e.g. [A, B] saves B. An already empty list
     * leaves the saved node as it was.
     */
    public void clearData() {
        currentTime = 0;
        if (segmentIds == null)
            segmentIds = new ArrayList<>();
        else if (!segmentIds.isEmpty()) {
            cacheLastHistoryNode = segmentIds.get(segmentIds.size() - 1);
            segmentIds.clear();
        }
    }

    public HistoryNode getCacheLastHistoryNode() {
        return cacheLastHistoryNode;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<HistoryNode> getSegmentIds() {
        return segmentIds;
    }

    public void setSegmentIds(List<HistoryNode> segmentIds) {
        this.segmentIds = segmentIds;
    }
}
