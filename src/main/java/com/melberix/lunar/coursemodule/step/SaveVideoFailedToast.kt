/*
 * Shows a generic save-failure toast asking the user to retry.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

fun saveVideoFailedToast() {
    toastError("保存失败，请重试")
}
