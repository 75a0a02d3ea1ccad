/*
 * Message bean carrying one int level, fixed at construction.
 */
package com.melberix.creativestore.bean;

public class ReciveVoiceMsg extends BaseJsonBean {
    public ReciveVoiceMsg(int level) {
        this.level = level;
    }

    private int level;
}
