/*
 * Carries annotation text and a confirm flag. Only the text has a getter; confirm still appears in
 * the JSON that toString produces.
 */
package com.melberix.creativestore.bean;

/**
 * 注释编辑
 */
public class AnnotateBlockMsg extends BaseJsonBean {
    private String text;
    private boolean confirm;

    public AnnotateBlockMsg(String text, boolean confirm) {
        this.text = text;
        this.confirm = confirm;
    }

    public String getText() {
        return text;
    }

}
