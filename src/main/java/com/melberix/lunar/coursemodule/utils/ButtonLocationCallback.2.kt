package com.melberix.lunar.coursemodule.utils

import android.graphics.Rect
import com.melberix.lunar.util.ScreenUtils
import com.melberix.toolssdk.model.dsbridge.cpp.SidebarButtonRect

internal class ButtonLocationCallback(private val resultCallback: (rect: Rect) -> Unit) :
  (obj: SidebarButtonRect?) -> Unit {
  override fun invoke(obj: SidebarButtonRect?) {
    // Null input is ignored and resultCallback is not called.
    obj?.let {
      // Right and bottom edges are x+w and y+h in dp, each then converted to px.
      val resultRect = Rect(
        ScreenUtils.dp2px(it.x),
        ScreenUtils.dp2px(it.y),
        ScreenUtils.dp2px(it.x + it.w),
        ScreenUtils.dp2px(it.y + it.h)
      )
      resultCallback(resultRect)
    }
  }
}
