/*
 * Result bean holding a numeric code and a message, both read-only.
 */
package com.melberix.creativestore.bean;

public class PhotoRenderDataResualtBean extends BaseJsonBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
