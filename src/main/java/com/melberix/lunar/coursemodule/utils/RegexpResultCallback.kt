/*
 * Forwards a check result, which may be null, to the callback, then logs it after GsonUtil
 * serializes it.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.GsonUtil
import com.melberix.toolssdk.model.dsbridge.cpp.CppExecuteRegExpRspData

/**
 * Python 学伴检测成功后的回调
 */
internal class RegexpResultCallback(private val callback: (CppExecuteRegExpRspData?) -> Unit) :
  (CppExecuteRegExpRspData?) -> Unit {
  override fun invoke(result: CppExecuteRegExpRspData?) {
    callback(result)
    // Logging follows the callback, so the caller receives the result before it is serialized.
    CMLog.createCustomLog().addIndex("检测结果", GsonUtil.parseGson(result)).commitLogAndException(
      "Python",
      "学伴检测成功"
    )
  }
}
