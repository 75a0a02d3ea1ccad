/*
 * Function object that asks the fragment to quit, and only when checkLinkCanFinish accepts the
 * total score it receives.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.bean.course.checkLinkCanFinish

internal class CSKNFragmentBcmQuit(
    private val fragment: CSKNFragment,
) : (Int) -> Unit {
    override fun invoke(totalScore: Int) {
        if (checkLinkCanFinish(totalScore)) fragment.clickQuite()
    }
}
