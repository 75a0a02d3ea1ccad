/*
 * Message bean that carries only a read-only text string.
 */
package com.melberix.creativestore.bean;

public class OnlyTextMsg extends BaseJsonBean {
    public String getText() {
        return text;
    }

    private String text;
}
