/*
 * Wraps a map from string keys to VariableVO entries; the getter and setter pass the map reference
 * through as it is.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class VariablesVO extends BaseJsonBean {
    private Map<String, VariableVO> variable_dict;

    public Map<String, VariableVO> getVariable_dict() {
        return variable_dict;
    }

    public void setVariable_dict(Map<String, VariableVO> variable_dict) {
        this.variable_dict = variable_dict;
    }
}
