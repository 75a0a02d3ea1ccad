/*
 * Holds four version strings. Only user_db_version and bcm_version have getters, and none of the
 * fields has a setter or constructor.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class BcmVersionInfo implements Serializable {
    private String version;
    private String versionCode;
    private String user_db_version;
    private String bcm_version;

    public String getUser_db_version() {
        return user_db_version;
    }

    public String getBcm_version() {
        return bcm_version;
    }
}
