/*
 * Voice-ready callback bound to one server result. It ignores the index argument and forwards the
 * result's bridge data to the page through TextToVoiceWebReady.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.evolving.android.aichat.server.AIChatServerSuccessResult

internal class PrepareVoiceReady(
    private val result: AIChatServerSuccessResult,
    private val chat: BcmPetChat
) : (index: Int) -> Unit {
    override operator fun invoke(index: Int) {
        TextToVoiceWebReady.notifyWebReady(chat, result.jsBrideData)
    }
}
