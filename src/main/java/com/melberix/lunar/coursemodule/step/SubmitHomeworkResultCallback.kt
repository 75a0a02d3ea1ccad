/*
 * Result type 3 saves and commits the work; any other type clears shouldGoNextStep and shows the
 * cover popup.
 */
package com.melberix.lunar.coursemodule.step

class SubmitHomeworkResultCallback(private val fragment: CSNemoFragment) : (Int) -> Unit {
    override fun invoke(resultType: Int) {
        if (resultType == 3) {
            fragment.saveAndCommitWork()
        } else {
            fragment.shouldGoNextStep = false
            fragment.showCoverPopup()
        }
    }
}
