/*
 * Logs a failed stop of the running work with its error code and message.
 */
package com.melberix.lunar.coursemodule.utils

/**
 * 停止编辑器运行失败回调
 */
object StopWorkFail : ((Int, String) -> Unit) {
  override fun invoke(errCode: Int, message: String) = log("停止作品失败， errCode = $errCode, message = $message")
}
