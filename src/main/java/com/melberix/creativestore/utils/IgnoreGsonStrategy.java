/*
 * Tells Gson to skip any field or class that carries IgnoreGson; CreativeGsonUtil applies it only
 * to its ignore instance.
 */
package com.melberix.creativestore.utils;

import com.melberix.creativestore.utils.annotion.IgnoreGson;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * desc   :供Gson解析时的属性筛选类
 */
public class IgnoreGsonStrategy implements ExclusionStrategy {

    // 筛选判断带@IgnoreGson注解的属性
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(IgnoreGson.class) != null;
    }

    // 筛选判断带@IgnoreGson注解的类
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // When a class is skipped, Gson also leaves out every field whose type is that class.
        return clazz.getAnnotation(IgnoreGson.class) != null;
    }

}
