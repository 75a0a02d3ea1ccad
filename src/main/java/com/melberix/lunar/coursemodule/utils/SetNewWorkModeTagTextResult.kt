/*
 * Relays the result of setting the new work mode tag text to resultCallback on
 * CMToolsHelper.handler, then logs success or failure.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

/**
 * KN设置新框架模式提示条文本结果回调
 */
class SetNewWorkModeTagTextResult(private val resultCallback: ((success: Boolean) -> Unit)?) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    resultCallback?.let {
      // Runs later on the handler's thread. The log below is committed even when resultCallback is
      // null.
      CMToolsHelper.handler.post { it.invoke(success) }
    }
    CMLog.createCustomLog().commitLogAndException("CMToolsHelper#setNewWorkModeTagText",
        "KN新框架设置提示条文本: ${if (success) "成功" else "失败"}")
  }
}
