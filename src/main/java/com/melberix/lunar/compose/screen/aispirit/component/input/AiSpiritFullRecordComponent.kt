/*
 * Hosts the full-screen record view inside Compose and connects its callbacks to the chat view
 * model and to the optional pad and phone view models. The view is built once, and its listener
 * reads the chat status each time it is queried rather than keeping a snapshot. Recording by touch
 * is enabled only while the input status equals AUDIO. The view is released when the AndroidView
 * leaves composition.
 */
package com.melberix.lunar.compose.screen.aispirit.component.input

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritInputStatus
import com.melberix.lunar.compose.screen.aispirit.utils.bean.SendAudioInfo
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPadViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.IpPadIntent

/**
 * AI精灵-录音
 * 功能介绍：AI精灵-录音
 */
@Composable
fun AiSpiritFullRecordComponent(
    modifier: Modifier = Modifier,
    chatVM: AiSpiritChatViewModel,
    ipPadVM: AiSpiritIpPadViewModel? = null,
    ipPhoneVM: AiSpiritIpPhoneViewModel? = null
) {
    val context = LocalContext.current
    // remember has no keys, so the view and its listener keep the chatVM, ipPadVM and ipPhoneVM
    // from the first composition even if later ones pass others.
    val view = remember {
        AiSpiritFullRecordView(context, object : AiSpiritFullRecordView.AiSpiritRecordListener {
            override val cannotSendReason: Int?
                get() {
                    val status = chatVM.chatStatusState.value
                    // A null result lets recording go ahead. A non-null reason is shown by the
                    // view with toastWarn, and the recording is blocked.
                    return if (status.canSendNew()) null else status.cannotSendReason
                }

            override fun onRecordStart() {
                // Each view model that is present gets its interrupt intent as recording starts.
                // The pad and phone ones are skipped when they are null.
                chatVM.sendIntent(AiSpiritChatIntent.InterruptWebVoice)
                ipPadVM?.sendIntent(IpPadIntent.InterceptIpVoice)
                ipPhoneVM?.sendIntent(AiSpiritIpPhoneIntent.InterceptIpVoice)
            }

            override fun onRecordSuccess(audioInfo: SendAudioInfo) {
                // The duration in audioInfo has already been capped at 60000 by the view.
                chatVM.sendIntent(AiSpiritChatIntent.SendAudio(audioInfo))
            }
        })
    }
    // Reading this state's value inside update makes AndroidView run update again when the input
    // status changes. Collection pauses while the lifecycle is below STARTED.
    val inputStatusFlow = chatVM.inputStatusState.collectAsStateWithLifecycle()
    AndroidView(modifier = modifier.fillMaxSize(), factory = {
        view.apply {
            setCanTouchDownStartRecord(inputStatusFlow.value.status == AiSpiritInputStatus.AUDIO)
        }
    }, update = {
        it.setCanTouchDownStartRecord(inputStatusFlow.value.status == AiSpiritInputStatus.AUDIO)
    }, onRelease = {
        it.release()
    })
}
