/*
 * Handles the top quit menu buttons for two kinds of fragment. For quit, previous and next, the KN
 * callback first stops every running task flow, then dismisses the menu, stops audio and hands off
 * to the fragment. Next also reports the step change. The kids callback wraps most actions in
 * runCatching and dismisses the menu after acting. Its redo action asks for confirmation in a
 * dialog first.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.dialog.pop.commonpopup.CvAudioCenterPopupView
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.KnNewClassQuitCourseTopPopupView

/**
 * top quit menu callback
 */
class TopQuitMenuCallback(private val fragment: CSKNNewClassFragment): KnNewClassQuitCourseTopPopupView.KnQuitCallback {
    /**
     * Quit does not end the link directly. checkStatesBeforeFinishLink gets a
     * TopQuitMenuQuitCheck, which calls clickQuite only if checkLinkCanFinish accepts the result.
     * stopAllFlow sits outside runCatching, so an exception there still propagates.
     */
    override fun knQuit(view: View) {
        fragment.taskFlowManager.stopAllFlow()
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
        // Sent after clickComplete. isKeyPoint is reported as true only when currentStepData
        // exists and its isKeyPoint equals 1, so null step data reports false.
        SensorsCustomReport.reportGoToNextStep(
            fragment.reportParams,
            fragment.currentStepData?.isKeyPoint == 1,
            "menu_button",
            true
        )
    }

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
        // Uses the kn_two_dimensional_screen string when firstWorkName is null.
        fragment.knFragment().doFeedback(fragment.firstWorkName ?: fragment.getString(R.string.kn_two_dimensional_screen), true)
    }

    override fun knQuitRedo(view: View) {
        fragment.topQuitMenu.dismiss()
        fragment.clickRedo()
    }

}

class KidsTopQuitMenuCallback(private val fragment: CSKidsFragment) : BcmQuitTopPopupView.BcmQuitCallback {
    override fun bcmQuit(view: View) {
        runCatching {
            // Unlike the KN quit, the menu is dismissed after the check call. If that call throws,
            // runCatching swallows the exception and the menu stays open.
            fragment.checkStatesBeforeFinishLink(fragment.context, BcmQuitCallback(fragment))
            fragment.topQuitMenu.dismiss()
        }
    }

    override fun bcmQuitSubmit(view: View) {
        runCatching {
            fragment.clickSubmit()
            fragment.topQuitMenu.dismiss()
        }
    }

    override fun bcmQuitShare(view: View) {
        runCatching {
            fragment.clickShare()
            fragment.topQuitMenu.dismiss()
        }.onFailure { it.localizedMessage }
    }

    override fun onClickSetting(view: View) {}

    override fun bcmQuitRedo(view: View) {
        runCatching {
            // Because runCatching is inline, this return leaves bcmQuitRedo entirely, so a null
            // context skips the dialog and leaves the menu showing.
            val context = fragment.context ?: return
            val content =
                if (fragment.isSupportEngineerCourse())
                    string(R.string.course_engry_sure_to_redo_desc)
                else
                    string(R.string.course_are_you_sure_to_redo)
            val title = string(R.string.course_redo_are_you_sure)
            // Younger-age users get a spoken prompt with the dialog, and everyone else gets a null
            // audio config.
            val audioConfig = if (SettingConfigHelper.isYoungerAgeUser()) CvAudioCenterPopupView.AudioConfig.create().setRawResource(R.raw.yuyin_yutu_queshitiaocaozuochongzuo_dir) else null
            // kidsRedo runs only from the dialog's confirm action, not at this point.
            fragment.csController.showCommonDialog(null, content, title, null, "重做", {
                fragment.kidsRedo()
            }, audioConfig)
            fragment.topQuitMenu.dismiss()
        }
    }
}
