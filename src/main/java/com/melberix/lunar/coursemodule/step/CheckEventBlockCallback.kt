/*
 * Serves as the (Boolean) -> Unit callback for the event-block check: it logs the time elapsed
 * since startTime, then commits the work on success or shows a failure toast.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.KNNewClassTaskFlowManager
import com.melberix.lunar.util.toastNormal

/**
 * 检查事件编程中的积木
 *
 * @param startTime 调用开始的时间
 * */
class CheckEventBlockCallback(
    private val startTime: Long,
    private val fragment: CSKNNewClassFragment,
    private val workId: Long
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Elapsed time is measured again at each log call; e.g. startTime 1000 and a current time
        // of 1250 log 250ms.
        KNNewClassTaskFlowManager.log(
            "检查事件积木",
            "耗时：${System.currentTimeMillis() - startTime}ms, "
        )
        CMLog.createCustomLog()
            .add("from", "CSKNNewClassFragment#checkEventBlock")
            .add("检查事件积木", "耗时：${System.currentTimeMillis() - startTime}ms")
            .commitLogAndException("KN", "KN检查事件积木")
        // true hands workId to commitKnWork; false only shows a toast, whose wording is chosen by
        // isSupportEngineerCourse.
        if (success) {
            fragment.commitKnWork(workId)
        } else {
            toastNormal(
                if (fragment.isSupportEngineerCourse()) "提交失败，请添加事件积木，完善程序后再提交作业"
                else "提交失败，请添加事件积木，完善作品后再提交作业"
            )
        }
    }
}
