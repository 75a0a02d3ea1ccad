/*
 * Relays the result of showing or hiding IM in the new work mode to resultCallback on
 * CMToolsHelper.handler, then logs success or failure.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

/**
 * KN设置新框架模式IM显示结果回调
 */
class SetNewWorkModeImVisibleResult(private val resultCallback: ((success: Boolean) -> Unit)?) : (Boolean) -> Unit {
  override fun invoke(success: Boolean) {
    resultCallback?.let {
      // Posting runs resultCallback later on the handler's thread, not inside this call. The log
      // below is committed even when resultCallback is null.
      CMToolsHelper.handler.post { it.invoke(success) }
    }
    CMLog.createCustomLog().commitLogAndException("CMToolsHelper#setNewWorkModeImVisible",
        "KN新框架设置IM页面开/关: ${if (success) "成功" else "失败"}")
  }
}
