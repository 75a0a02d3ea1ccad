/*
 * Handles the editor's exit, complete, view-back and tips buttons for a CSPythonFragment, and each
 * handler first stops audio playback and recording. Completion reads whether the step has already
 * run, resets the editor and then chains into checkIsEmpty. View-back saves the work and hands the
 * result to CSPythonFragmentViewBackSaveResult, whose retry button calls doSaveAndViewBack on this
 * same object.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.CvIMManager
import com.melberix.lunar.coursemodule.utils.DefaultButtonCallback
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.util.sensors.SensorsCustomReport

class CSPythonFragmentButtonCallback(private val fragment: CSPythonFragment) : DefaultButtonCallback() {

  override fun onExit() {
    CvIMManager.stopAudio()
    fragment.pauseRecordAudio()
    //点击退出按钮，二级弹窗
    fragment.topQuitMenu?.show()
  }

  override fun onComplete() {
    SensorsCustomReport.reportEditorCompleteClick(fragment.reportParams, fragment.currentStepData?.getEditorType())
    fragment.audioManager?.stopSidebarTaskMedia()
    CvIMManager.stopAudio()
    fragment.pauseRecordAudio()
    fragment.showLoading()
    // This is read before the reset below and passed into the completion chain so the later run
    // check knows whether the step was already run; a missing record reads as false.
    val stepHasRun = fragment.stepRunRecord.getBoolean(fragment.currentStepData?.id ?: "", false)
    fragment.resetEditorStatus(CSPythonFragmentCompleteResetIgnorer)
    fragment.checkIsEmpty(CSPythonFragmentCompleteNotEmpty(fragment, stepHasRun))
  }

  override fun onViewBack() {
    fragment.pauseRecordAudio()
    CvIMManager.stopAudio()
    fragment.audioManager?.stopSidebarTaskMedia()
    doSaveAndViewBack()
  }

  fun doSaveAndViewBack() {
    // This is public so that the retry button in the save-failed dialog can repeat the save
    // through this same callback.
    fragment.saveWork(false, null, null, callback = CSPythonFragmentViewBackSaveResult(fragment, this))
  }

  override fun onTips() {
    fragment.pauseRecordAudio()
    CvIMManager.stopAudio()
    fragment.audioManager?.stopSidebarTaskMedia()
    fragment.getTaskTipManager()?.onClickTipsView()
  }
}
