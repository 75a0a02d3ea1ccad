/*
 * Pairs a work's preview string with its share url; both are plain strings that start null and are
 * set and read through their accessors.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class WorkShareInfo implements Serializable {

    private String work_preview;
    private String share_url;

    public String getWork_preview() {
        return work_preview;
    }

    public void setWork_preview(String work_preview) {
        this.work_preview = work_preview;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
