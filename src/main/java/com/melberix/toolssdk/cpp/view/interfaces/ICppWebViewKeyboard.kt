package com.melberix.toolssdk.cpp.view.interfaces

/**
 * Pair each initKeyboardListener with a removeKeyboardListener.
 */
interface ICppWebViewKeyboard {

    /**
     * 添加键盘监听器
     */
    fun initKeyboardListener()

    /**
     * 移除键盘监听器
     */
    fun removeKeyboardListener()
}
