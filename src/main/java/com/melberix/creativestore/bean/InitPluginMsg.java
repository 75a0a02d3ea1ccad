package com.melberix.creativestore.bean;

import java.io.Serializable;

/**
 * INIT_PLUGIN: the plugin to load into the web runtime and its source.
 */
public class InitPluginMsg implements Serializable {
    private String plugin_name;
    private String plugin_source;

    public InitPluginMsg(String plugin_name, String plugin_source) {
        this.plugin_name = plugin_name;
        this.plugin_source = plugin_source;
    }
}
