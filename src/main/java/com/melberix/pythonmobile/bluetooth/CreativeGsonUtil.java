/*
 * Holds one shared instance with two lazily built Gson objects. One is plain. The other skips
 * anything marked @IgnoreGson, through IgnoreGsonStrategy.
 */
package com.melberix.pythonmobile.bluetooth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CreativeGsonUtil {
    public Gson gson;
    public Gson ignoreGson;

    /**
     * GsonHolder is loaded only on first use, so the instance is created the first time this is
     * called.
     */
    public static CreativeGsonUtil getInstance() {
        return GsonHolder.INSTANCE;
    }

    public static class GsonHolder {
        public static final CreativeGsonUtil INSTANCE = new CreativeGsonUtil();
    }

    private CreativeGsonUtil() {
    }

    public final Gson getGson() {
        if (null == gson) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    public final Gson getIgnoreGson() {
        if (null == ignoreGson) {
            ignoreGson = new GsonBuilder()
                    .setExclusionStrategies(new IgnoreGsonStrategy())
                    .create();
        }
        return ignoreGson;
    }

    public <T> String toJsonStr(T object) {
        return toJsonStr(object, false);
    }

    public <T> String toJsonStr(T object, boolean ignore) {
        return ignore ? getIgnoreGson().toJson(object) : getGson().toJson(object);
    }
}
