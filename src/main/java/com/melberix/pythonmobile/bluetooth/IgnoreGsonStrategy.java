/*
 * Gson exclusion rule that drops fields annotated @IgnoreGson, and every field whose type is a
 * class annotated @IgnoreGson.
 */
package com.melberix.pythonmobile.bluetooth;

import com.melberix.pythonmobile.utils.annotion.IgnoreGson;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class IgnoreGsonStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(IgnoreGson.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return clazz.getAnnotation(IgnoreGson.class) != null;
    }
}
