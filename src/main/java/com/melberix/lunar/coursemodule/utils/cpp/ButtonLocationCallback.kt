/*
 * Converts a sidebar button rectangle, given as origin plus width and height, into a pixel Rect
 * for the wrapped callback; null input makes no call.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import android.graphics.Rect
import com.melberix.lunar.util.ScreenUtils
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButtonRect

class ButtonLocationCallback(private val resultCallback: (Rect) -> Unit) : (SidebarButtonRect?) -> Unit {
    override fun invoke(rect: SidebarButtonRect?) {
        if (rect == null) return
        val left = ScreenUtils.dp2px(rect.x)
        val top = ScreenUtils.dp2px(rect.y)
        // Edges are converted after adding the size, e.g. x=10, w=20 converts 30 for right.
        val right = ScreenUtils.dp2px(rect.x + rect.w)
        val bottom = ScreenUtils.dp2px(rect.y + rect.h)
        val rectViewGlobal = Rect().apply {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
        }
        resultCallback.invoke(rectViewGlobal)
    }
}
