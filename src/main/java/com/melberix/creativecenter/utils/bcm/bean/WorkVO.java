/*
 * Request body for saving a work: its id, bcm file URL and version, cover, name, template, counts,
 * orientation, cloud variables and top-level block ids. Callers fill it through setters and read
 * back only the id, URL and version.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import com.melberix.creativestore.bean.CloudVariable;

import java.io.Serializable;
import java.util.List;

public class WorkVO implements Serializable {
    /*
       作品 ID
     */
    private String work_id;
    /** bcm 地址 */
    private String work_url;
    /** bcm 版本 */
    private String bcm_version;
    /** 封面图 URL */
    private String preview;
    /**
     * 作品模版 id
     */
    private String template_id;
    /** 作品名称 */
    private String name;
    /** 编程模块个数 */
    private int n_blocks;
    /** 角色个数 */
    private int n_roles;
    /** 作品的屏幕方向，1是横屏，-1是竖屏 */
    private int orientation = 1;
    /** 云变量列表 */
    private List<CloudVariable> cloud_variables;
    /*
       积木树顶层积木 id 列表
     */
    private List<Long> root_ids;

    /**
     * 模板大类：1、empty(0 方块空白，1 文字空白，3 H5 空白)，2、normal 全功能模板、3、plugin，
     * 4、快速编程(横版纵版、平台)、-1 准备素材 5、中相模板
     */
    private int template_type;

    /**
     * If this is never called, orientation stays 1, which the field's own comment marks as
     * landscape.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * If this is never called, template_type stays at Java's default of 0.
     */
    public void setTemplate_type(int template_type) {
        this.template_type = template_type;
    }

    /**
     * This setter and setRoot_ids keep the caller's list reference rather than a copy, so later
     * edits to that list change what this body sends.
     */
    public void setCloud_variables(List<CloudVariable> cloud_variables) {
        this.cloud_variables = cloud_variables;
    }

    public void setRoot_ids(List<Long> root_ids) {
        this.root_ids = root_ids;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getWork_url() {
        return work_url;
    }

    public void setWork_url(String work_url) {
        this.work_url = work_url;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setN_blocks(int n_blocks) {
        this.n_blocks = n_blocks;
    }

    public void setN_roles(int n_roles) {
        this.n_roles = n_roles;
    }

    public String getBcm_version() {
        return bcm_version;
    }

    public void setBcm_version(String bcm_version) {
        this.bcm_version = bcm_version;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }


    /**
     * template_id is a String here but a long in CreativeCreateData, so it needs converting when
     * copied over.
     */
    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

}
