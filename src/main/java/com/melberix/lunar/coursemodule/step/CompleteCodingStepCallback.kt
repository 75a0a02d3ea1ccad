/*
 * Picks the popup: a value of 3 shows the submit popup, and any other value shows the cover popup.
 */
package com.melberix.lunar.coursemodule.step

class CompleteCodingStepCallback(private val fragment:CSNemoFragment):(Int) ->Unit{
    override fun invoke(data: Int) {

        if (data == 3) {
            fragment.showSubmitPopup()
        } else {
            fragment.showCoverPopup()
        }
    }
}
