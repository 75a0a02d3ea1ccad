package com.melberix.lunar.util.call

import com.melberix.lunar.MainApplication

/**
 * The 1-to-1 teacher call's settings for the environment the app runs against.
 */
object CallUtil {

    /** The Agora project of the voice call: the release one, or the test environments' one. */
    @JvmStatic
    fun getAgoraVoiceCallAppId(): String = when (MainApplication.configVO?.env) {
        "test", "dev", "staging" -> "AGORA_VOICE_CALL_APP_ID_TEST"
        else -> "AGORA_VOICE_CALL_APP_ID"
    }
}
