/*
 * Handles the reload after a code reset. On success it saves the work, which ends in
 * ClickRedoReloadCallback; on failure it hides loading and toasts an error.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.util.toastError

/**
 * Results that arrive after the fragment has lost its activity or context are dropped.
 */
internal fun ClickRedoLoadCallback(`$this`: CSTartFragment): (Boolean) -> Unit = {
    if (`$this`.activity != null && `$this`.context != null) {
        if (it) {
            CMLog.createCustomLog().commitLogAndException("Tart", "重新加载成功")
            `$this`.saveWork(submitEventCallback = ClickRedoReloadCallback(`$this`))
        } else {
            CMLog.createCustomLog().commitLogAndException("Tart", "重新加载失败")
            `$this`.hideLoading()
            "重置代码失败，请重试".toastError()
        }
    }
}
