/*
 * JSON bean with only getters for a combined result: a ToolboxV0, two block counts, a
 * String-to-String xml map, loosely typed split_options and procedure_dict maps, and variable and
 * broadcast dictionaries keyed by String.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

/**
 * 获取最终拼接后的xml
 */
public class FinalXmlInfoMsg extends BaseJsonBean {

    private ToolboxV0 toolbox;

    /**
     * With no initializers, a count left unset reads as 0 and an unset map as null, so callers
     * should null-check the maps.
     */
    private int block_count_visible_only;

    private int block_count;

    private Map<String, String> xml;

    private Map<String, Object> split_options;

    private Map<String, Object> procedure_dict;

    private Map<String, VariableVO> variable_dict;

    private Map<String, BroadcastVO> broadcast_dict;


    public ToolboxV0 getToolbox() {
        return toolbox;
    }

    public int getBlock_count_visible_only() {
        return block_count_visible_only;
    }

    public int getBlock_count() {
        return block_count;
    }

    public Map<String, String> getXml() {
        return xml;
    }

    public Map<String, Object> getSplit_options() {
        return split_options;
    }

    public Map<String, Object> getProcedure_dict() {
        return procedure_dict;
    }

    public Map<String, VariableVO> getVariable_dict() {
        return variable_dict;
    }

    public Map<String, BroadcastVO> getBroadcast_dict() {
        return broadcast_dict;
    }
}
