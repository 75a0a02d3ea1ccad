/*
 * Message bean carrying one path string, read only through getPath.
 */
package com.melberix.creativestore.bean;

public class SettingPathType extends BaseJsonBean {
    String path;

    public String getPath() {
        return path;
    }
}
