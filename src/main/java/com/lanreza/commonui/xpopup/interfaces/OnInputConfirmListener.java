/*
 * Receives the text typed into an input popup when it is confirmed.
 */
package com.lanreza.commonui.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
