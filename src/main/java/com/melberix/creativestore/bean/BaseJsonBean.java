/*
 * A base class whose toString renders any subclass as JSON through CreativeGsonUtil. Logging a
 * message or concatenating it into a string therefore yields its JSON form.
 */
package com.melberix.creativestore.bean;

import com.melberix.creativestore.utils.CreativeGsonUtil;

import java.io.Serializable;

/**
 * 以JSON形式输出的bean基类
 */

public class BaseJsonBean implements Serializable {

    @Override
    public String toString() {
        return CreativeGsonUtil.getInstance().toJsonStr(this);
    }
}
