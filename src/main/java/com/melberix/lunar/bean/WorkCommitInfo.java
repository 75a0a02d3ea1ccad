/*
 * Bundles the values for one work: work, term, course and link ids as longs, a step id string, and
 * url, name, two version strings and a preview. The only constructor takes all ten, so every
 * instance starts with each field filled by the caller; setters can change any of them later.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class WorkCommitInfo extends BaseJsonBean implements Serializable
{
    private long   workId;
    private long   termId;
    private long   courseId;
    private String workUrl;
    private String workName;
    private String bcmVersion;
    private String appVersion;
    private String workPreview;
    private long   linkId;
    private String stepId;

    /**
     * Argument order differs from field order: linkId and stepId come fourth and fifth, before the
     * url. A call like new WorkCommitInfo(1, 2, 3, 4, "s", url, ...) sets workId 1, termId 2,
     * courseId 3, linkId 4 and stepId "s". Swapping two of the long arguments still compiles and
     * stores the ids in the wrong fields.
     */
    public WorkCommitInfo(long work_id, long term_id, long course_id,long linkId, String stepId, String work_url, String work_name, String bcm_version, String app_version, String work_preview)
    {
        workId = work_id;
        termId = term_id;
        courseId = course_id;
        workUrl = work_url;
        workName = work_name;
        bcmVersion = bcm_version;
        appVersion = app_version;
        workPreview = work_preview;
        this.linkId = linkId;
        this.stepId = stepId;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getWorkUrl() {
        return workUrl;
    }

    public void setWorkUrl(String workUrl) {
        this.workUrl = workUrl;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getBcmVersion() {
        return bcmVersion;
    }

    public void setBcmVersion(String bcmVersion) {
        this.bcmVersion = bcmVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getWorkPreview() {
        return workPreview;
    }

    public void setWorkPreview(String workPreview) {
        this.workPreview = workPreview;
    }
}
