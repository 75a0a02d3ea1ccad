/*
 * Handles the result of the work's emptiness check. Empty work shows the blank-work popup.
 * Otherwise, if there is an assist manager, it opens the quit-or-submit dialog; if not, it
 * completes the coding step directly.
 */
package com.melberix.lunar.coursemodule.step

class BcmCtrlViewCallback(private val fragment: CSNemoFragment):(Boolean)->Unit {
    override fun invoke(isEmpty: Boolean) {

        if (isEmpty) {
            this.fragment.showBlankWorkPopup()
        } else {
            val createAssistManager = this.fragment.createAssistManager
            if (createAssistManager != null) {
               fragment.run {
               createAssistManager.quitOrSubmitCheck(
                     "继续学习",
                     (this.currentStepData?.nemoDetail?.passValidate?:"0") == "0",
                     this.isSupportEngineerCourse(),
                     "完成创作步骤",
                   if((this.currentStepData?.nemoDetail?.passValidate?:"0") == "0") "如果已实现的话就点击「继续学习」" else "看看编程猫给你修改建议吧",
                     QuitOrSubmitContinue(this),
                     QuitOrSubmitCancel(this)
                 )}
        }else{
                this.fragment.completeCodingStep()
        }
        }
    }
}
