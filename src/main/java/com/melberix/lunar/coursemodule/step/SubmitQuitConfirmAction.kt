/*
 * Confirm action of the quit popup from SubmitResultHandler; topQuitMenu is dismissed even when
 * studyPartnerManager is null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.UserAction

/** 退出弹窗的确认动作：触发学习搭子拦截检查并关闭弹窗 */
class SubmitQuitConfirmAction(
    private val fragment: CSKNFragment
) : () -> Unit {
    override fun invoke() {
        fragment.studyPartnerManager?.checkBlock(UserAction.SubmitWork)
        fragment.topQuitMenu.dismiss()
    }
}
