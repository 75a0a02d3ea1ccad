/*
 * Toast request carrying the text and a position string, both read-only.
 */
package com.melberix.creativestore.bean;

public class ShowToastMsg extends BaseJsonBean {
    public String getText() {
        return text;
    }

    public String getPosition() {
        return position;
    }

    private String text;
    private String position;
}
