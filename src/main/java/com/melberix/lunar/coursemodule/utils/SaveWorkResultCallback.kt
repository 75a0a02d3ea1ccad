/*
 * Stores the save result's workId in CMToolsHelper and logs the save, then forwards the result to
 * the caller only when its workId is positive.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.model.dsbridge.SaveResult

/**
 * 保存作品结果回调
 */
class SaveWorkResultCallback(private val saveCallback: ((SaveResult?) -> Unit)?) : (SaveResult?) -> Unit {
  override fun invoke(baseResult: SaveResult?) {
    // A null result clears workId to null. Otherwise the id is stored even when it is 0 or
    // negative, although the caller then receives null.
    CMToolsHelper.workId = baseResult?.workId?.toString()
    CMLog.createCustomLog().addIndex("workName", baseResult?.workName)
        .addIndex("workId", "${baseResult?.workId}")
        .commitLogAndException(CMToolsHelper.getToolsTypeStr(CMToolsHelper.toolsWorkType), "ToolsSdk保存")
    // 仅当作品 id 有效时回传结果，否则回传 null
    saveCallback?.invoke(baseResult?.takeIf { it.workId > 0 })
  }
}
