package com.melberix.creativestore.bean;

import java.util.HashSet;

/**
 * A rename asked by the block editor (variable, list, cloud variable, function name or
 * parameter): the kind, the current name and the names already in use.
 */
public class RenameVariableMsg extends BaseJsonBean {
    private String type;
    private String name;
    private HashSet<String> pool;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public HashSet<String> getPool() {
        return pool;
    }
}
