package com.melberix.creativestore.jsbridge.bean;

import java.io.Serializable;

/**
 * The answer to a plugin message: success, or the error type and message.
 */
public class PluginPostMsgResult implements Serializable {
    private boolean is_success;
    private String error_type;
    private String error_msg;
    // What the plugin answered, e.g. {"isEmpty": true} for a blocks check.
    private Object payload;

    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getError_type() {
        return error_type;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public Object getPayload() {
        return payload;
    }
}
