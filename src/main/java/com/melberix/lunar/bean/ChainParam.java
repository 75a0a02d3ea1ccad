/*
 * Fluent builder over an ArrayMap: each put returns the same instance, so create("a", 1).put("b",
 * 2).map() holds both entries.
 */
package com.melberix.lunar.bean;

import android.util.ArrayMap;

import java.util.Map;

/**
 * Des:链式的map数据
 */
public class ChainParam {
    private Map<String, Object> params;

    private ChainParam() {
        params = new ArrayMap<>();
    }

    public static ChainParam create() {
        return new ChainParam();
    }

    public static ChainParam create(String key, Object value) {
        return create().put(key, value);
    }

    public ChainParam put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns the backing map itself, so later puts show through it.
     */
    public Map<String, Object> map() {
        return params;
    }
}
