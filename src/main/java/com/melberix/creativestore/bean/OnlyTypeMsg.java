/*
 * Message bean that carries only a read-only type string.
 */
package com.melberix.creativestore.bean;

public class OnlyTypeMsg extends BaseJsonBean {
    public String getType() {
        return type;
    }

    private String type;
}
