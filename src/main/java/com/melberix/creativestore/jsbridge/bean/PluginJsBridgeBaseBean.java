/*
 * Pairs a plugin name with an arbitrary payload; both fields are set only through the constructor
 * and have no accessors here.
 */
package com.melberix.creativestore.jsbridge.bean;

import com.melberix.creativestore.bean.BaseJsonBean;

public class PluginJsBridgeBaseBean extends BaseJsonBean {
    private String plugin_name;
    private Object payload;

    public PluginJsBridgeBaseBean(String plugin_name, Object payload) {
        this.plugin_name = plugin_name;
        this.payload = payload;
    }
}
