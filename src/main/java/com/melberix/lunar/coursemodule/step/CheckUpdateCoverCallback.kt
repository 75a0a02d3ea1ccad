/*
 * Shows the cover at once if an update is reported. Otherwise it first saves the work with a
 * cover.
 */
package com.melberix.lunar.coursemodule.step

class CheckUpdateCoverCallback(private val fragment: CSPythonFragment) : (Boolean) -> Unit {
    override fun invoke(hasUpdate: Boolean) {
        // On false, the save result goes to CheckUpdateCoverSaveResultCallback.
        if (hasUpdate) {
            fragment.csController.showCover()
        } else fragment.saveWork(
            needCover = true,
            callback = CheckUpdateCoverSaveResultCallback(fragment)
        )
    }
}
