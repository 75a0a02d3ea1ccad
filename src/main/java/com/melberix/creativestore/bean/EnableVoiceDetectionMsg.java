/*
 * JSON bean exposing one boolean, enable, which has only a getter.
 */
package com.melberix.creativestore.bean;

/**
 * {
 * "enable":true
 * }
 */
public class EnableVoiceDetectionMsg extends BaseJsonBean {

    private boolean enable;

    public boolean isEnable() {
        return enable;
    }


}
