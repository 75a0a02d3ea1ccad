/*
 * Turns each action of the top quit popup into calls on the owning CSKNFragment. Most actions
 * dismiss the fragment's topQuitMenu before running the matching fragment method. The assistant
 * toggle leaves the menu open and changes only study partner visibility and the item's label.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ClassQuitTopItem

class TopQuitCallback(private val fragment: CSKNFragment) : BcmQuitTopPopupView.BcmQuitCallback {

    override fun bcmQuit(view: View) {
        // runCatching swallows any exception from reporting, stopping audio, dismissal or the
        // state check, so a failure ends the exit action silently.
        runCatching {
            SensorsCustomReport.reportEditorExitClick(fragment.reportParams, fragment.currentStepData?.getEditorType())
            fragment.stopImAudio()
            fragment.topQuitMenu.dismiss()
            fragment.checkStatesBeforeFinishLink(fragment.context, CSKNFragmentBcmQuit(fragment))
        }
    }

    override fun bcmQuitSubmit(view: View) {
        runCatching {
            fragment.topQuitMenu.dismiss()
            fragment.clickSubmit()
        }
    }

    override fun bcmQuitShare(view: View) {
        runCatching {
            fragment.topQuitMenu.dismiss()
            fragment.clickShare()
        }
    }

    override fun bcmQuitRedo(view: View) {
        fragment.topQuitMenu.dismiss()
        fragment.clickRedo()
    }

    override fun bcmChangeAssistVisible(view: ClassQuitTopItem) {
        super.bcmChangeAssistVisible(view)
        fragment.studyPartnerManager?.apply {
            // A null or false value counts as hidden, so the first toggle shows the assistant. The
            // label is set after the fragment refreshes visibility.
            if (assistVisible.value == true) {
                setAssistVisible(false)
                fragment.setStudyPartnerVisibile()
                view.setName(string(R.string.class_tip_assistant_close))
            } else {
                setAssistVisible(true)
                fragment.setStudyPartnerVisibile()
                view.setName(string(R.string.class_tip_assistant_open))
            }
        }
    }

    override fun bcmFeedback(view: View) {
        fragment.topQuitMenu.dismiss()
        // Uses the class_title_creative_work_name resource when firstWorkName is null.
        fragment.knFragment().doFeedback(
            fragment.firstWorkName ?: fragment.getString(R.string.class_title_creative_work_name),
            true
        )
    }
}
