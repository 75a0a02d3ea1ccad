/*
 * Reacts to the reload that follows a code reset. On success it logs and then saves the work with
 * KnRedoSaveCallback as the only argument. On failure it logs, hides loading and shows an error
 * toast.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.toastError

/**
 * 真正重置代码结果回调
 */
internal class RealRedoResultHandler(private val fragment: CSKNNewClassFragment) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) { //重新加载成功
            CMLog.createCustomLog().commitLogAndException("KN", "重新加载成功")
            // 前三个参数使用默认值，只传入保存完成回调
            fragment.saveKN(callback = KnRedoSaveCallback(fragment))
        } else { //重新加载错误
            CMLog.createCustomLog().commitLogAndException("KN", "重新加载失败")
            fragment.hideLoading()
            toastError("重置代码失败，请重试")
        }
    }
}
