/*
 * Save callback that ends a reset: it hides the loading indicator and toasts success, ignoring the
 * result value.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal fun ClickRedoReloadCallback(`$this`: CSTartFragment): (SaveWorkResult?) -> Unit = {
    `$this`.hideLoading()
    "重置成功".toastSuccess()
}
