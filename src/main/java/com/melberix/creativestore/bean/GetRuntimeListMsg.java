/*
 * JSON bean whose variable_dict is typed as a list of VariableVO, not a map.
 */
package com.melberix.creativestore.bean;

import java.util.List;

public class GetRuntimeListMsg extends BaseJsonBean {

    private List<VariableVO> variable_dict;

    public List<VariableVO> getVariable_dict() {
        return variable_dict;
    }

}
