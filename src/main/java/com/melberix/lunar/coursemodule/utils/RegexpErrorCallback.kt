/*
 * Handles a failed check by giving the callback null, then logging the error code and message.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData

/**
 * Python 学伴检测失败后的回调
 */
internal class RegexpErrorCallback(private val callback: (CppExecuteRegExpRspData?) -> Unit) :
  (Int, String?) -> Unit {
  override fun invoke(errorCode: Int, errorMessage: String?) {
    callback(null)
    // errorMessage.toString() logs "null" when no message was given.
    CMLog.createCustomLog().addIndex("errorCode", errorCode.toString())
      .addIndex("message", errorMessage.toString()).commitLogAndException(
      "Python",
      "学伴检测失败"
    )
  }
}
