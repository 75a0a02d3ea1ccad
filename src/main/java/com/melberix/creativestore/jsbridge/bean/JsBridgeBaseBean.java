/*
 * Holds a message with a type string and an untyped payload, and can re-serialize the payload
 * through the shared Gson helper.
 */
package com.melberix.creativestore.jsbridge.bean;

import com.melberix.creativestore.bean.BaseJsonBean;
import com.melberix.creativestore.utils.CreativeGsonUtil;

/**
 * 定义native向下发起消息的格式
 */
public class JsBridgeBaseBean extends BaseJsonBean {
    private String type;
    private Object payload;

    public String getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Returns the payload as a JSON string rather than as the object held.
     */
    public String getPayloadStr(){
        return CreativeGsonUtil.getInstance().toJsonStr(getPayload());
    }
}
