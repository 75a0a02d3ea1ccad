/*
 * Calls clickQuite on the fragment only when checkLinkCanFinish accepts the given link status; any
 * other status is ignored.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.bean.course.checkLinkCanFinish
import kotlin.Unit

class BcmQuitCallback(private val fragment: CSKidsFragment) : (Int) -> Unit {
    override fun invoke(linkStatus: Int) {
        if (checkLinkCanFinish(linkStatus)) {
            fragment.clickQuite()
        }
    }
}
