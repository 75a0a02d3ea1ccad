/*
 * A serializable pair of a scene id and a list of style ids. The constructor sets both once, and
 * no getter exposes either.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class BgOrderPropertyInfo implements Serializable {
    private List<String> style_ids;
    private String scene_id;

    public BgOrderPropertyInfo(List<String> style_ids, String scene_id) {
        this.style_ids = style_ids;
        this.scene_id = scene_id;
    }
}
