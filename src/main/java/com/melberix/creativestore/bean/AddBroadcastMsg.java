/*
 * Holds broadcast names in a HashSet, so duplicate names collapse into one. The set starts null.
 */
package com.melberix.creativestore.bean;

import java.util.HashSet;

/**
 * 新增广播
 */
public class AddBroadcastMsg extends BaseJsonBean {
    private HashSet<String> names;

    public HashSet<String> getNames() {
        return names;
    }
}
