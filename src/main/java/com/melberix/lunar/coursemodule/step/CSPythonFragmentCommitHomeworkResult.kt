/*
 * Receives the homework submit result as a work id and a success flag, and reports it to timing
 * analytics. It then either finishes the commit directly or, on a successful submit in the
 * complete step with new coin support, first runs the cat coin animation check.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.catcoin.CatCoinTypeEnum
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport

class CSPythonFragmentCommitHomeworkResult(private val fragment: CSPythonFragment) : (Long?, Boolean) -> Unit {

  override fun invoke(p1: Long?, p2: Boolean) {
    // The error message is blank on success and a fixed failure text otherwise.
    SensorsTimerReport.trackNetLoadFinish(
      "python_submit",
      fragment.reportParams,
      hashMapOf(
        "status" to if (p2) "success" else "fail",
        "error_msg" to if (p2) "" else "Python\u4f5c\u54c1\u63d0\u4ea4\u5931\u8d25"
      )
    )
    // Loading is hidden so the animation can show. CSPythonFragmentCommitCatCoinDone shows loading
    // again and calls handleCommitResult itself, so this path returns instead of calling it here.
    if(p2 && fragment.supportNewMiaoCoin() && fragment.isInCompleteStep()){
      fragment.hideLoading()
      val courseItem = fragment.parser?.courseItem
      CatCoinHelper.checkShowCatCoinAnim(fragment.context,
              CatCoinTypeEnum.WORK_SUBMIT.type,
              courseItem?.courseId,
              fragment.parser?.currentLinkId,
              courseItem?.packageId,
              courseItem?.termId,
              fragment.currentStepData?.id,
              CSPythonFragmentCommitCatCoinDone(fragment, p1)
      )
      return
    }
    fragment.handleCommitResult(p1, p2)
  }
}
