/*
 * Relays the result of setting the new work mode to resultCallback on CMToolsHelper.handler, then
 * logs it.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

/**
 * KN设置新框架模式 结果回调
 */
class SetNewWorkModeResult(private val resultCallback: ((success: Boolean?) -> Unit)?) : (Boolean?) -> Unit {
  override fun invoke(success: Boolean?) {
    resultCallback?.let {
      CMToolsHelper.handler.post { it.invoke(success) }
    }
    // A null success is passed through unchanged but logged as failure, as is false.
    CMLog.createCustomLog().commitLogAndException("CMToolsHelper#setNewWorkMode",
        "设置KN新框架模式: ${if (success == true) "成功" else "失败"}")
  }
}
