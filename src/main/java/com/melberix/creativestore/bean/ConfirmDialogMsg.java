/*
 * Supplies a dialog's question and the labels for its yes and no buttons. All three are read-only
 * strings that start null.
 */
package com.melberix.creativestore.bean;

/**
 * 确认指令，展示一个弹窗
 */
public class ConfirmDialogMsg extends BaseJsonBean {
    private String question;
    private String yesText;
    private String noText;

    public String getQuestion() {
        return question;
    }

    public String getYesText() {
        return yesText;
    }

    public String getNoText() {
        return noText;
    }
}
