/*
 * Playback-error callback for a chat. It logs the message, records a failed trace event for the
 * audio result, and sends the page a chatError event with code 20002.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.utils.ExtLog

internal class PrepareVoiceFailed(
    private val chat: BcmPetChat
) : (errorMsg: String) -> Unit {
    override operator fun invoke(errorMsg: String) {
        ExtLog.dAIChat("播放出错了: $errorMsg")
        val msg = "播放出错了:$errorMsg"
        val errorData = chat.getErrorData(code = 20002, errorMsg = msg)
        chat.addTraceEventFail("ct_sdk_ai_chat_audio_result", msg, null)
        chat.postEventMessage(chat.chatError, errorData, msg)
    }
}
