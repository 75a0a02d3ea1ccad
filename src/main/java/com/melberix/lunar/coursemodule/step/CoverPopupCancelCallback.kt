/*
 * On a non-null save result, reports the step unlock and advances with next. On null, it shows the
 * save-failure toast and leaves the step where it is.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.live.R
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class CoverPopupCancelCallback(private val fragment: CSPythonFragment) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        if (result != null) {
            fragment.reportStepUnlock(fragment)
            fragment.next("Nemo")
        } else toastError(R.string.lib_view_save_workfailed)
    }
}
