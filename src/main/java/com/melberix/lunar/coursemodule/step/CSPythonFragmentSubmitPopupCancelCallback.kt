/*
 * Builds a save-result callback: a non-null result reports the step unlock and moves on with next,
 * while null shows a save-error toast.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

fun CSPythonFragmentSubmitPopupCancelCallback(exec: CSPythonFragment): (SaveWorkResult?) -> Unit = { it: SaveWorkResult? ->
    if (it != null) {
        exec.reportStepUnlock(exec)
        exec.next("Nemo")
    } else {
        R.string.course_sdk_save_error.toastError()
    }
}
