/*
 * Shows a save-failure toast with the exception's message appended.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

fun saveImageFailedToast(e: Exception) {
    toastError("保存失败：" + e.message)
}
