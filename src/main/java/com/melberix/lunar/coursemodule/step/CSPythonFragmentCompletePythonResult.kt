/*
 * Handles the Python result check. A true result goes straight to checkHasUpdateContent. A false
 * result either runs the partner block check or shows a prompt whose two actions lead to those
 * same two paths.
 */
package com.melberix.lunar.coursemodule.step

class CSPythonFragmentCompletePythonResult(private val fragment: CSPythonFragment) : (Boolean) -> Unit {

  override fun invoke(p1: Boolean) {
    if (p1) {
      fragment.checkHasUpdateContent()
    } else {
      fun execute() {
        fragment.partnerManager?.checkBlock("完成创作步骤")
      }
      // A missing detail or passValidate counts as "0". The prompt's button text depends on
      // whether isGuideWork() returns 1.
      if ((fragment.currentStepData?.pythonDetail?.passValidate ?: "0") == "0") {
        val isExtraWork = (fragment.currentStepData != null && fragment.currentStepData?.pythonDetail?.isGuideWork() == 1)
        val buttonStr = if (isExtraWork) "继续提交" else "继续学习" // 完成按钮文字
        fragment.showQuitPop(buttonStr, true, "如果已实现的话就点击「${buttonStr}」", {
          fragment.checkHasUpdateContent()
        }) {
          execute()
        }
      } else {
        execute()
      }
    }
  }
}
