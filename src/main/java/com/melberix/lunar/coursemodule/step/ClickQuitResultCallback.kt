/*
 * Handles the save result when quitting. A null result opens a dialog whose text depends on the
 * course type, with buttons to quit anyway or to retry through clickQuit. Any other result toasts
 * success before closing.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R
import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal fun ClickQuitResultCallback(`$this`: CSTartFragment): (SaveWorkResult?) -> Unit = {
    if (it == null) {
        // The dialog title keeps its default value
        `$this`.csController.showCommonDialog(
            contentStr = if (`$this`.isSupportEngineerCourse()) "程序保存失败，继续退出课堂吗？" else "作品保存失败，继续退出课堂吗？",
            leftBtnStr = "退出课堂",
            leftClick = ClickQuitDestroyClick(`$this`),
            rightBtnStr = "重新保存",
            rightClick = ClickQuitRetryClick(`$this`)
        )
    } else {
        (if (`$this`.isSupportEngineerCourse()) R.string.csLessonEngineerQuit else R.string.csLessonWorkQuit).toastSuccess()
        // This is the same teardown as ClickQuitDestroyClick: destroyImView first, then
        // finishLink.
        `$this`.destroyImView()
        `$this`.finishLink()
    }
}
