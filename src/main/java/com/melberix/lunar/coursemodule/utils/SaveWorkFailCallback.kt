/*
 * Turns a save failure into saveCallback(null), dropping the error code and message; a null
 * saveCallback makes it a no-op.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.SaveResult

/**
 * 保存作品失败回调
 */
class SaveWorkFailCallback(private val saveCallback: ((SaveResult?) -> Unit)?) : ((Int, String) -> Unit) {
  override fun invoke(errCode: Int, message: String) {
    saveCallback?.invoke(null)
  }
}
