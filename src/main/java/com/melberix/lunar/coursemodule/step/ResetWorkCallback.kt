package com.melberix.lunar.coursemodule.step

/**
 * The work was downloaded again after a reset from the load-error popup: the reload popup closes.
 */
class ResetWorkCallback(private val fragment: CSNemoFragment) : () -> Unit {
    override fun invoke() {
        fragment.reloadBcmPopup.dismiss()
    }
}
