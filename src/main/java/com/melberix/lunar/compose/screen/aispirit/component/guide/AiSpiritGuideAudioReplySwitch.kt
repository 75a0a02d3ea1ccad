/*
 * Shows a one-time guide overlay that points at the audio-reply switch, for as long as a
 * visibility flag held by the chat view model's flow use case is true. The overlay fills the space
 * its modifier allows, so it catches every touch. The first press sends the hide intent, and the
 * view model is then expected to turn the flag off. Tablets get a fixed-position image. Phones
 * offset the image below the status bar.
 */
package com.melberix.lunar.compose.screen.aispirit.component.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.melberix.compose.component.pxToDp
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.utils.util.CuBarUtils
import com.melberix.utils.util.isPadDevice

@Composable
fun AiSpiritGuideAudioReplySwitch(
    modifier: Modifier = Modifier,
    chatVM: AiSpiritChatViewModel
) {
    val chatFlow = chatVM.aiSpiritChatFlowUseCase
    // Collection pauses while the lifecycle is below STARTED, and each change of the flag
    // recomposes this function.
    val visible by chatFlow.guideAudioReplySwitchVisibleState.collectAsStateWithLifecycle()

    // Returning before the Box means no touch-catching layer is left once the guide is hidden.
    if (visible.not()) return

    val context = LocalContext.current
    val isPad = context.isPadDevice()
    Box(
        modifier = modifier
            .fillMaxSize()
            // Any press on the overlay dismisses the guide
            .pointerInput(Unit) {
                // onPress runs as soon as a pointer goes down, without waiting for release, so a
                // long press or the start of a drag also dismisses the guide.
                detectTapGestures(
                    onPress = {
                        chatVM.sendIntent(AiSpiritChatIntent.HideGuideAudioReplySwitch)
                    }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The tablet layout adds no status-bar offset and uses only the pad dimension resources.
        if (isPad) {
            Image(
                painter = painterResource(id = com.melberix.live.R.drawable.ai_spirit_guide_audio_reply_switch),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_82),
                        end = dimensionResource(id = com.melberix.live.R.dimen.pad_dp_58)
                    )
                    .width(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_260))
                    .height(dimensionResource(id = com.melberix.live.R.dimen.pad_dp_52))
            )
        } else {
            val density = LocalDensity.current
            // Because remember has no keys, the height is read once while this branch stays
            // composed, and a later status-bar or density change is not picked up. For example, a
            // 24dp bar plus a dp_36 of 36dp puts the image top at 60dp.
            val statusBarHeight = remember { CuBarUtils.getStatusBarHeight().pxToDp(density) }
            Image(
                painter = painterResource(id = com.melberix.live.R.drawable.ai_spirit_guide_audio_reply_switch),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = statusBarHeight + dimensionResource(id = com.melberix.live.R.dimen.dp_36),
                        end = dimensionResource(id = com.melberix.live.R.dimen.dp_5)
                    )
                    .width(dimensionResource(id = com.melberix.live.R.dimen.dp_220))
                    .height(dimensionResource(id = com.melberix.live.R.dimen.dp_42))
            )
        }
    }
}
