/*
 * Callback pair for input that ends with text or is cancelled.
 */
package com.melberix.midi.view;

public interface InputStatusListener {

    /**
     * 确定
     */
    void onDone(String text);

    /**
     * 取消
     */
    void onCancel();
}
