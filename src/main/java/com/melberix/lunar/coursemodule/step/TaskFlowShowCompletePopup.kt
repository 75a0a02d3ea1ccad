/*
 * Boolean callback passing its flag straight to the fragment's showCompletePopup.
 */
package com.melberix.lunar.coursemodule.step

class TaskFlowShowCompletePopup(private val fragment: CSKNNewClassFragment): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        fragment.showCompletePopup(p1)
    }

}
