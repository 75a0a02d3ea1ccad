/*
 * Wraps a map from string keys to StyleVO entries; the getter returns the stored map, which is
 * null when unset.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class StylesVO extends BaseJsonBean {
    private Map<String, StyleVO> styles_dict;

    public Map<String, StyleVO> getStyles_dict() {
        return styles_dict;
    }
}
