/*
 * Shows an error toast asking the user to enable microphone permission.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

fun micPermissionDeniedToast() {
    toastError("请开启麦克风权限后再试")
}
