/*
 * Serializable result of forking a work: an int work id plus bcm_url and screenshot_cover_url
 * strings, each with a plain getter and setter.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class ForkWorkResult implements Serializable {
    private int Work_id;
    private String bcm_url;
    private String screenshot_cover_url;

    public int getWork_id() {
        return Work_id;
    }

    public void setWork_id(int work_id) {
        // The field is Work_id with a capital W, so this unqualified assignment reaches the field
        // rather than the lowercase parameter.
        Work_id = work_id;
    }

    public String getBcm_url() {
        return bcm_url;
    }

    public void setBcm_url(String bcm_url) {
        this.bcm_url = bcm_url;
    }

    public String getScreenshot_cover_url() {
        return screenshot_cover_url;
    }

    public void setScreenshot_cover_url(String screenshot_cover_url) {
        this.screenshot_cover_url = screenshot_cover_url;
    }
}
