/*
 * Handles the reload result of a code reset. On success it logs and saves, then hands off to
 * RedoSaveSuccessAction. On failure it logs, hides loading and shows an error toast.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.toastError

internal class RedoReloadHandler(private val fragment: CSKNFragment) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            CMLog.createCustomLog().commitLogAndException("KN", "重新加载成功")
            fragment.saveKN(
                callback = RedoSaveSuccessAction(fragment)
            )
        } else {
            CMLog.createCustomLog().commitLogAndException("KN", "重新加载失败")
            fragment.hideLoading()
            toastError("重置代码失败，请重试")
        }
    }
}
