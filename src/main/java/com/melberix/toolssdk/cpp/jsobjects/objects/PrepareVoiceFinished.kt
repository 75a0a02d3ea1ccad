/*
 * Playback-finished callback that logs the event and sends the page a chatCompleted event with no
 * data.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.utils.ExtLog

internal class PrepareVoiceFinished(
    private val chat: BcmPetChat
) : () -> Unit {
    override operator fun invoke() {
        ExtLog.dAIChat("文本语音播放完成")
        chat.postEventMessage(chat.chatCompleted, null, "文本语音播放完成")
    }
}
