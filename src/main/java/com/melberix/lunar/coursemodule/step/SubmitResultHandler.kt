/*
 * Routes on the Boolean passed in. True, or false in compat mode, leads to checkCommitStatus with
 * saveResult.workId, so compat mode never shows the quit popup.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

/** 作品保存结果处理：成功或兼容模式下检查提交状态，否则展示退出弹窗 */
class SubmitResultHandler(
    private val fragment: CSKNFragment,
    private val saveResult: SaveResult
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            fragment.checkCommitStatus(saveResult.workId)
        } else {
            if (fragment.isKnAiTutorCompatMode()) {
                fragment.checkCommitStatus(saveResult.workId)
            } else {
                // The button text and hint differ for engineer courses, and SubmitCheckAction
                // receives the same saveResult.
                fragment.showQuitPop(
                    if (fragment.isSupportEngineerCourse()) "提交程序" else "继续学习",
                    true,
                    if (fragment.isSupportEngineerCourse()) "如果已实现的话点击「提交程序」" else "作品似乎有点问题，看看编程猫的建议吧～",
                    SubmitCheckAction(fragment, saveResult),
                    SubmitQuitConfirmAction(fragment)
                )
            }
        }
    }
}
