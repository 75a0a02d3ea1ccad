/*
 * Shows the study partner when one is configured, clearing the IM view flag first. Otherwise it
 * falls back to the IM cat view.
 */
package com.melberix.lunar.coursemodule.step

internal class StudyPartnerToggle(private val fragment: CSKNFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.isStudyPartnerConfigured()) {
            fragment.showImView = false
            fragment.studyPartnerManager?.visible()
        } else {
            fragment.showImCatView()
        }
    }
}
