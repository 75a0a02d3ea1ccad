/*
 * Holds a version number and a list of history nodes, and answers whether an id has been reached
 * by matching it against each node's section id or story id.
 */
package com.melberix.interact_video.interact.bean;

import android.text.TextUtils;

import java.util.List;

public class CacheData {
    private int version;
    private List<HistoryNode> sectionIds;

    public CacheData(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<HistoryNode> getSectionIds() {
        return sectionIds;
    }

    public void setSectionIds(List<HistoryNode> sectionIds) {
        this.sectionIds = sectionIds;
    }

    @Override
    public String toString() {
        return "CacheData{" +
                "version=" + version +
                ", sectionIds=" + sectionIds +
                '}';
    }

    /**
     * Returns false for an empty or null lockId or an unset list. Otherwise it returns true at the
     * first node whose section id or story id equals lockId, e.g. "s2" matches a node with section
     * "s2".
     */
    public boolean isUnlock(String lockId) {
        if (TextUtils.isEmpty(lockId) || sectionIds == null)
            return false;
        for (HistoryNode segmentId : sectionIds) {
            if (!lockId.equals(segmentId.getSectionId()) && !lockId.equals(segmentId.getStoryId()))
                continue;
            return true;
        }
        return false;
    }

}
