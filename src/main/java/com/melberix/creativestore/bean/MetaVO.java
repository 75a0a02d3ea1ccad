/*
 * Holds a project's metadata in one bean: counts, file url and version, name and descriptions,
 * publish and review state, template, parent and term ids, layout flags, cloud variables and
 * free-form extra data. Each map and the cloud variable list start empty rather than null, while
 * strings and parent_id start null. copy makes a separate MetaVO by writing this object to JSON
 * with CreativeGsonUtil and parsing the result back, so the copy gets its own maps and lists.
 */
package com.melberix.creativestore.bean;

import com.melberix.creativestore.utils.CreativeGsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaVO extends BaseJsonBean {
    /**
     * Starts as an empty map, so a fresh bean can be read without a null check; the setter can
     * still store null.
     */
    private Map<String,Object> bcm_count = new HashMap<>();
    private List<String> material_urls;

    public Map<String, Object> getBcm_count() {
        return bcm_count;
    }

    public boolean isMicroBit() {
        return isMicroBit;
    }

    public void setMicroBit(boolean microBit) {
        isMicroBit = microBit;
    }

    private boolean isMicroBit;

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    private boolean isLandscape;

    public List<String> getMaterial_urls() {
        return material_urls;
    }

    public void setMaterial_urls(List<String> material_urls) {
        this.material_urls = material_urls;
    }

    public boolean isHave_remote_resources() {
        return have_remote_resources;
    }

    public void setHave_remote_resources(boolean have_remote_resources) {
        this.have_remote_resources = have_remote_resources;
    }

    public boolean isHave_published_status() {
        return have_published_status;
    }

    public void setHave_published_status(boolean have_published_status) {
        this.have_published_status = have_published_status;
    }

    private boolean have_remote_resources;
    private boolean have_published_status;

    public String getBcm_url() {
        return bcm_url;
    }

    public void setBcm_url(String bcm_url) {
        this.bcm_url = bcm_url;
    }


    public boolean isDownload_fail() {
        return download_fail;
    }

    public void setDownload_fail(boolean download_fail) {
        this.download_fail = download_fail;
    }

    public String getBcm_version() {
        return bcm_version;
    }

    public void setBcm_version(String bcm_version) {
        this.bcm_version = bcm_version;
    }

    private boolean download_fail;

    private  String bcm_url;

    private  String bcm_version;

    private boolean isValid;

    public void setBcm_count(Map<String, Object> bcm_count) {
        this.bcm_count = bcm_count;
    }


    /**
     * Empty by default, like bcm_count and extraDatas.
     */
    private Map<String,Object> upload_status = new HashMap<>();

    private String desc;

    private String publish_preview;

    public Map<String, Object> getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(Map<String, Object> upload_status) {
        this.upload_status = upload_status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPublish_preview() {
        return publish_preview;
    }

    public void setPublish_preview(String publish_preview) {
        this.publish_preview = publish_preview;
    }

    public String getBcm_name() {
        return bcm_name;
    }

    public int getPublish_status() {
        return publish_status;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }

    private int publish_status;

    public void setBcm_name(String bcm_name) {
        this.bcm_name = bcm_name;
    }

    private String bcm_name;

    public long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    private long template_id;

    public String getDescription() {
        return description;
    }

    /**
     * Read-only here, and kept apart from desc, which has a setter.
     */
    private String description;

    /**
     * Boxed Long, so unlike template_id and term_id it is null when unset; unboxing it into a long
     * then throws NullPointerException.
     */
    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    private Long parent_id;

    /**
     * Deep copy through a JSON round trip: the result shares no map or list with this object. Only
     * values that the JSON string carries reach the copy.
     */
    public MetaVO copy() {
        return CreativeGsonUtil.getInstance().parseJson(CreativeGsonUtil.getInstance().toJsonStr(this), MetaVO.class);
    }

    /**
     * Cloud variables start as an empty list; setMcloudVariable swaps in the caller's list itself.
     */
    private List<CloudVariable> mcloudVariable = new ArrayList<>();

    public List<CloudVariable> getMcloudVariable() {
        return mcloudVariable;
    }

    public void setMcloudVariable(List<CloudVariable> mcloudVariable) {
        this.mcloudVariable = mcloudVariable;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTerm_id() {
        return term_id;
    }

    public void setTerm_id(long term_id) {
        this.term_id = term_id;
    }

    private long term_id;

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }

    private int reviewState;

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public Map<String, Object> getExtraDatas() {
        return extraDatas;
    }

    public void setExtraDatas(Map<String, Object> extraDatas) {
        this.extraDatas = extraDatas;
    }

    /**
     * Free-form key and value data, an empty HashMap until replaced.
     */
    private Map<String,Object> extraDatas = new HashMap<>();
}
