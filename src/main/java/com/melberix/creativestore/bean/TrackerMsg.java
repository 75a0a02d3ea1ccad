/*
 * Carries a name, an action and a map of parameters with values of any type, read through getters
 * and null when absent.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class TrackerMsg extends BaseJsonBean {
    private String name;
    private String action;
    private Map<String,Object> params;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
