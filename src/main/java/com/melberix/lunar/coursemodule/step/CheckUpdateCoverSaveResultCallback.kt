/*
 * Handles the result of the cover save. A non-null result reports the step unlock and moves the
 * fragment on. A null result only shows the save-failed toast, so the fragment stays on the step.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.live.R
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class CheckUpdateCoverSaveResultCallback(private val fragment: CSPythonFragment) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        if (result != null) {
            fragment.reportStepUnlock(fragment)
            fragment.next("Nemo")
        } else toastError(R.string.lib_view_save_workfailed)
    }
}
