/*
 * Reports soft keyboard visibility and height from window insets, and classifies a screen width as
 * floating mode.
 */
package com.melberix.toolssdk.ljwx.app.util

import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardUtils {

    /**
     * 注册软键盘高度变化监听器
     */
    fun registerHeightChangedListener(
        rootView: View,
        callback: (Boolean, Int) -> Unit
    ) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val keyboardInset = insets.getInsets(WindowInsetsCompat.Type.ime())
            val keyboardHeight = keyboardInset.bottom
            val isKeyboardShowing = insets.isVisible(WindowInsetsCompat.Type.ime())
            callback.invoke(isKeyboardShowing, keyboardHeight)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * 判断是否是软键盘模式
     */
    fun isFloatingMode(screenWidthDp: Int): Boolean {
        // For example, 300 gives true and 320 gives false.
        return screenWidthDp < 320
    }
}
