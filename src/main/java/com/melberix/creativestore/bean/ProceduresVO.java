/*
 * Wraps one procedure_dict map that can be set but is never read back through this class.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class ProceduresVO extends BaseJsonBean {   public void setProcedure_dict(Map<String, Object> procedure_dict) {
    this.procedure_dict = procedure_dict;
}

    private Map<String, Object> procedure_dict;
}
