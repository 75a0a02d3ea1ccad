/*
 * Carries a type string, two sets of variable names (global and entity), and cloud info. There are
 * no setters or constructor, so every field starts null.
 */
package com.melberix.creativestore.bean;

import java.util.HashSet;

/**
 * 新增变量
 */

public class AddVariableMsg extends BaseJsonBean {
    private String type;
    private HashSet<String> global;
    private HashSet<String> entity;
    private CloudInfo cloud_info;

    public String getType() {
        return type;
    }

    public HashSet<String> getGlobal() {
        return global;
    }

    public HashSet<String> getEntity() {
        return entity;
    }

    public CloudInfo getCloud_info() {
        return cloud_info;
    }
}
