/*
 * Quit-check callback that takes a status code and calls clickQuite only when checkLinkCanFinish
 * accepts that code.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.bean.course.checkLinkCanFinish

class TopQuitMenuQuitCheck(private val fragment: CSKNNewClassFragment): (Int) -> Unit {
    override fun invoke(p1: Int) {
        if (checkLinkCanFinish(p1)) {
            fragment.clickQuite()
        }
    }

}
