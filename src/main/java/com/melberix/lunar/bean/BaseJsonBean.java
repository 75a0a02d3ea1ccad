/*
 * Base whose toString renders any subclass as JSON via GsonUtil.
 */
package com.melberix.lunar.bean;

import com.melberix.lunar.util.GsonUtil;

public class BaseJsonBean {

    @Override
    public String toString() {
        return GsonUtil.getInstance().toJson(this);
    }
}
