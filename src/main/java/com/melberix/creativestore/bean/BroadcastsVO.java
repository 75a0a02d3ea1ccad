/*
 * Wraps a map from string to BroadcastVO. The map can be replaced through its setter but has no
 * getter.
 */
package com.melberix.creativestore.bean;

import java.util.Map;

public class BroadcastsVO extends BaseJsonBean {
    private Map<String, BroadcastVO> broadcast_dict;

    public void setBroadcast_dict(Map<String, BroadcastVO> broadcast_dict) {
        this.broadcast_dict = broadcast_dict;
    }
}
