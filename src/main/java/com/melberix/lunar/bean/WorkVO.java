/*
 * Describes a work with string work and template ids, a version string, role and block counts,
 * preview, url and name strings, an int template type, a list of long root ids and a list of
 * CloudVariable entries. Both lists are kept by reference: each setter stores the list passed in
 * and each getter hands back that same list.
 */
package com.melberix.lunar.bean;

import com.melberix.creativestore.bean.CloudVariable;

import java.io.Serializable;
import java.util.List;

public class WorkVO implements Serializable {
    /**
     * work_id and template_id are strings here, unlike the long ids in the other beans, so a
     * numeric comparison needs parsing first.
     */
    private String work_id;
    private String template_id;

    private String bcm_version;
    private int n_roles;
    private int n_blocks;
    private String preview;
    private String work_url;
    private String name;
    /**
     * Holds boxed Long values, so the list can contain null entries, and unboxing one of those to
     * long throws a NullPointerException.
     */
    private List<Long> root_ids;
    /**
     * An int with no named values in this class; any number is accepted.
     */
    private int template_type;
    private List<CloudVariable> cloud_variables;

    public List<CloudVariable> getCloud_variables() {
        return cloud_variables;
    }

    public void setCloud_variables(List<CloudVariable> cloud_variables) {
        this.cloud_variables = cloud_variables;
    }

    public int getTemplate_type() {
        return template_type;
    }

    public void setTemplate_type(int template_type) {
        this.template_type = template_type;
    }

    public List<Long> getRoot_ids() {
        return root_ids;
    }

    public void setRoot_ids(List<Long> root_ids) {
        this.root_ids = root_ids;
    }

    public String getName() {
        return name;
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

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getN_blocks() {
        return n_blocks;
    }

    public void setN_blocks(int n_blocks) {
        this.n_blocks = n_blocks;
    }

    public int getN_roles() {
        return n_roles;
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

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }
}
