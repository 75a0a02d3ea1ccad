/*
 * Draws a tappable voice-reply toggle icon for the AI spirit chat screen. The entry composable
 * collects the switch status from the view model's use case flow and draws nothing while it is
 * hidden. Otherwise it picks a pad or phone variant based on the device. Each variant shows the on
 * or off icon from a boolean and sends the ClickAudioReplySwitch intent when tapped. The icon
 * keeps no state of its own, so it changes only when the collected status changes.
 */
package com.melberix.lunar.compose.screen.aispirit.component.replyswitch

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AudioReplySwitchStatus
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.utils.util.isPadDevice
import com.melberix.live.R

@Composable
fun AudioReplySwitch(
    modifier: Modifier = Modifier,
    chatVM: AiSpiritChatViewModel,
) {
    // Collection pauses while the lifecycle is below STARTED, and any new status value triggers
    // recomposition.
    val state = chatVM.aiSpiritChatFlowUseCase.audioReplySwitchStatus.collectAsStateWithLifecycle()
    // A hidden status emits nothing. Any other status except SHOW_ON renders the off icon.
    if (state.value == AudioReplySwitchStatus.HIDE) {
        return
    }
    if (isPadDevice(LocalContext.current)) {
        AudioReplySwitchPad(
            modifier,
            state.value == AudioReplySwitchStatus.SHOW_ON,
        ) {
            chatVM.sendIntent(AiSpiritChatIntent.ClickAudioReplySwitch)
        }
    } else {
        AudioReplySwitchPhone(
            modifier,
            state.value == AudioReplySwitchStatus.SHOW_ON,
        ) {
            chatVM.sendIntent(AiSpiritChatIntent.ClickAudioReplySwitch)
        }
    }
}

@Composable
fun AudioReplySwitchPhone(
    modifier: Modifier = Modifier,
    on: Boolean,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the whole width-by-height box takes taps while the
    // padding only insets the drawn icon. A null description leaves the icon unlabeled for
    // accessibility services.
    Image(
        painterResource(if (on) R.drawable.ic_dialogue_screen_voice_on else R.drawable.ic_dialogue_screen_voice_off),
        contentDescription = null,
        modifier = modifier
            .width(dimensionResource(R.dimen.dp_56))
            .height(dimensionResource(R.dimen.dp_44))
            .debouncedNoRippleClickable { onClick() }
            .padding(
                horizontal = dimensionResource(R.dimen.dp_16),
                vertical = dimensionResource(R.dimen.dp_10)
            ),
    )
}

@Composable
fun AudioReplySwitchPad(
    modifier: Modifier = Modifier,
    on: Boolean,
    onClick: () -> Unit,
) {
    // Same layout as the phone variant, sized with the pad-specific dimension resources.
    Image(
        painterResource(if (on) R.drawable.ic_dialogue_screen_voice_on else R.drawable.ic_dialogue_screen_voice_off),
        contentDescription = null,
        modifier = modifier
            .width(dimensionResource(R.dimen.pad_dp_56))
            .height(dimensionResource(R.dimen.pad_dp_44))
            .debouncedNoRippleClickable { onClick() }
            .padding(
                horizontal = dimensionResource(R.dimen.pad_dp_16),
                vertical = dimensionResource(R.dimen.pad_dp_10)
            ),
    )
}
