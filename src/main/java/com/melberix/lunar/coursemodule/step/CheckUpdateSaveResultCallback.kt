/*
 * Reacts to a save result. Any non-null result reports the step unlock, then advances the
 * fragment. A null result means the save failed, so it shows an error toast and does not advance.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.live.R
import com.melberix.lunar.util.toastError
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class CheckUpdateSaveResultCallback(private val fragment: CSPythonFragment) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        if (result != null) {
            fragment.reportStepUnlock(fragment)
            fragment.next("Nemo")
        } else toastError(R.string.lib_view_save_workfailed)
    }
}
