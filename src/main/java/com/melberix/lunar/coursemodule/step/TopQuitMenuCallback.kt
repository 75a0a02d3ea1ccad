package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.KnNewClassQuitCourseTopPopupView

/**
 * top quit menu callback
 */
class TopQuitMenuCallback(private val fragment: CSKNNewClassFragment): KnNewClassQuitCourseTopPopupView.KnQuitCallback {
    override fun knQuit(view: View) {
        // Flows stop first, outside runCatching, so they halt even if later steps throw.
        fragment.taskFlowManager.stopAllFlow()
        // An exception here is swallowed and skips the remaining steps.
        kotlin.runCatching {
            fragment.stopCurrentAudio()
            fragment.topQuitMenu.dismiss()
            fragment.checkStatesBeforeFinishLink(fragment.context, TopQuitMenuQuitCheck(fragment))
        }
    }

    override fun knPrevious(view: View) {
        fragment.taskFlowManager.stopAllFlow()
        fragment.topQuitMenu.dismiss()
        fragment.stopCurrentAudio()
        fragment.clickViewBack()
    }

    override fun knNext(view: View) {
        fragment.taskFlowManager.stopAllFlow()
        fragment.topQuitMenu.dismiss()
        fragment.stopCurrentAudio()
        fragment.clickComplete()
        // Sent after clickComplete; a key point counts only when isKeyPoint returns 1.
        SensorsCustomReport.reportGoToNextStep(
            fragment.reportParams,
            fragment.currentStepData?.isKeyPoint() == 1,
            "menu_button",
            true
        )
    }

    /**
     * Submit, share, feedback and redo leave running task flows going.
     */
    override fun knQuitSubmit(view: View) {
        kotlin.runCatching {
            fragment.topQuitMenu.dismiss()
            fragment.clickSubmit()
        }
    }

    override fun knQuitShare(view: View) {
        kotlin.runCatching {
            fragment.topQuitMenu.dismiss()
            fragment.clickShare()
        }
    }

    override fun knFeedback(view: View) {
        fragment.topQuitMenu.dismiss()
        // Uses the screen string when firstWorkName is null.
        fragment.knFragment().doFeedback(fragment.firstWorkName ?: fragment.getString(R.string.kn_two_dimensional_screen), true)
    }

    override fun knQuitRedo(view: View) {
        fragment.topQuitMenu.dismiss()
        fragment.clickRedo()
    }

}
