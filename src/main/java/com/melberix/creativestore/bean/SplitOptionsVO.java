/*
 * Wraps one options_dict map that is set through its setter and has no getter.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class SplitOptionsVO extends BaseJsonBean {   public void setOptions_dict(Map<String, Object> options_dict) {
    this.options_dict = options_dict;
}

    private Map<String,Object> options_dict;
}
