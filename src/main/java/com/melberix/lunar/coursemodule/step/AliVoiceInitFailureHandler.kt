/*
 * Handles a failed speech init: it reports false, logs the code, message and appKey, and for two
 * codes uses one of the fragment's retries to refresh the token.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog

class AliVoiceInitFailureHandler(
    private val callback: (Boolean) -> Unit,
    private val appKey: String,
    private val token: String,
    private val fragment: AiFragment
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        callback(false)
        CMLog.createCustomLog()
            .addIndex("code", code.toString())
            .addIndex("msg", msg)
            .addIndex("appKey", appKey)
            .addIndex("token", if (token.isEmpty()) "" else "***")
            .commitLogAndException("AliVoice", "语音识别初始化失败")
        // For these error codes, refresh the token while retries remain
        if (code == 240068 || code == 240070) {
            if (fragment.aliVoiceInitRetryTimes > 0) {
                // The counter belongs to the fragment, so every handler draws on the same retries.
                --fragment.aliVoiceInitRetryTimes
                fragment.refreshToken(InitAliVoiceRetryCallback)
            }
        }
    }
}
