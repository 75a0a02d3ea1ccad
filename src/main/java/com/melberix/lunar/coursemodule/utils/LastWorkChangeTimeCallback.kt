/*
 * Reports the last work change time only when success is true and time is non-null. Every other
 * case, including a null result, sends a fixed failure message.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.GetLastWorkChangeTime

class LastWorkChangeTimeCallback(
    private val onSuccess: ((time: Long) -> Unit)?,
    private val onFail: ((msg: String) -> Unit)?
) : (GetLastWorkChangeTime?) -> Unit {

    override fun invoke(time: GetLastWorkChangeTime?) {
        if (time?.success == true && time.time != null) {
            onSuccess?.invoke(time.time ?: -1)
        } else {
            onFail?.invoke("获取时间失败")
        }
    }
}
