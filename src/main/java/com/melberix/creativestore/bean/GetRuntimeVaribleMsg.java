/*
 * JSON bean holding a VariableVO list; the setter stores the given reference and the getter
 * returns it without copying.
 */
package com.melberix.creativestore.bean;

import java.util.List;

/**
 * 获取变量面板信息
 */
public class GetRuntimeVaribleMsg extends BaseJsonBean {

    private List<VariableVO> variables;

    public List<VariableVO> getVariables() {
        return variables;
    }

    public void setVariables(List<VariableVO> variables) {
        this.variables = variables;
    }

}
