/*
 * Reports false to the wrapped callback, then logs the code and message; a null code is logged as
 * the text "null".
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog

internal class RefreshTokenFailure(

        private val callback: (Boolean) -> Unit

) : (String?, String?) -> Unit {

    override fun invoke(code: String?, msg: String?) {
        callback.invoke(false)
        CMLog.createCustomLog()
            .addIndex("code", code.toString())
            .addIndex("msg", msg)
            .commitLogAndException(
                "AliVoice",
                "刷新token失败"
            )
    }
}
