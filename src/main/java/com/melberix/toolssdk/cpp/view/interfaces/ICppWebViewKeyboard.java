/*
 * Declares paired calls that attach and later detach a keyboard listener for a web view.
 */
package com.melberix.toolssdk.cpp.view.interfaces;


public interface ICppWebViewKeyboard {

    /**
     * 添加键盘监听器
     */
    void initKeyboardListener();

    /**
     * 移除键盘监听器
     */
    void removeKeyboardListener();
}

