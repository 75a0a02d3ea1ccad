/*
 * Handles the submit action from the top quit menu. A true isMiaoCode shows the blank work popup.
 * Otherwise, if an assist manager exists, its quitOrSubmitCheck runs with program or work wording
 * chosen by isSupportEngineerCourse, plus confirm and cancel callbacks. Without one, the menu
 * closes, shouldGoNextStep is cleared and submitHomework runs directly.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.componentbase.log.MLog

class TopQuitSubmitCallback(private val fragment: CSNemoFragment) : (Boolean) -> Unit {
    override fun invoke(isMiaoCode: Boolean) {
        // 提交作业
        if (isMiaoCode) {
            fragment.showBlankWorkPopup()
        } else {
            if (fragment.createAssistManager != null) {
                fragment.createAssistManager?.quitOrSubmitCheck(
                    (if (fragment.isSupportEngineerCourse()) "提交程序" else "提交作品"),
                    true,
                    fragment.isSupportEngineerCourse(),
                    "提交作业",
                    if (fragment.isSupportEngineerCourse()) "如果已实现的话点击「提交程序」" else "如果已实现的话点击「提交作品」",
                    TopQuitSubmitConfirmCallback(fragment),
                    TopQuitSubmitCancelCallback(fragment)
                )
            } else {
                // Any throwable from closing the menu or submitting is only logged.
                try {
                    fragment.topQuitMenu.dismiss()
                    fragment.shouldGoNextStep = false
                    fragment.submitHomework()
                } catch (e: Throwable) {
                    MLog.d("LunarBcmFragment", "bcmQuitSubmit show error")
                }
            }
        }
    }
}
