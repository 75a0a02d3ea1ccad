/*
 * Wraps a tool button event as a no-argument action, which the session listener passes to
 * CMToolsHelper.debounce.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.ToolsEvent

/**
 * 处理工具的按钮点击事件
 */
class ToolButtonEventAction(private val arg: ToolsEvent) : (() -> Unit) {
  override fun invoke() = CMToolsHelper.processButtonEvent(arg)
}
