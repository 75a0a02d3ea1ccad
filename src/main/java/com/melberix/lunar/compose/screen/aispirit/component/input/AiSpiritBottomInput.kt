/*
 * Renders the bottom input bar of a chat screen. The bar shows a voice row or a text row depending
 * on the view model's input status, inside a pill with a gradient border. All state lives in
 * AiSpiritChatViewModel: these composables read inputStatusState, keyboardVisibleState and
 * inputTextState, and change them only by sending AiSpiritChatIntent values. Text is never edited
 * in the bar itself. Tapping the text area or the keyboard button opens AiSpiritKeyboardPopupView
 * with the current draft, and the popup's dismiss type decides whether the text is sent, stored as
 * a draft, or the bar switches to audio. On pad devices, sending first requires a stored phone
 * number; without one, the bind-phone route opens instead.
 */
package com.melberix.lunar.compose.screen.aispirit.component.input

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritInputStatus
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.lunar.router.BindPhoneRouter
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.utils.util.isPadDevice
import com.melberix.live.R

@Composable
fun AiSpiritBottomInput(modifier: Modifier = Modifier, chatVM: AiSpiritChatViewModel) {
    // Opens the popup seeded with the view model's current text. The lambda passed to show() runs
    // later, when the popup closes, and receives how it was closed plus the popup's final text.
    // Keyboard visibility is set to true only after show() has been called.
    fun showKeyboard(context: Context, chatVM: AiSpiritChatViewModel) {
        AiSpiritKeyboardPopupView.show(
            context,
            chatVM.inputTextState.value
        ) { type, curText ->
            when (type) {
                AiSpiritKeyboardPopupView.DismissType.SEND -> {
                    // On a pad without a phone number, the send is turned into a detour. The draft
                    // is saved and the keyboard flag cleared before routing to phone binding, so
                    // the text is still there afterwards. return@show skips the SendTextInput
                    // below.
                    if (isPadDevice()) {
                        val phoneNumber = MelbeRixHelper.getPhoneNumber()
                        if (phoneNumber.isNullOrEmpty()) {
                            chatVM.sendIntent(AiSpiritChatIntent.UpdateKeyboardVisibility(false))
                            chatVM.sendIntent(AiSpiritChatIntent.UpdateInputText(curText))
                            BindPhoneRouter()(context, null)
                            return@show
                        }
                    }
                    // The popup's curText is sent, not the value held in inputTextState.
                    chatVM.sendIntent(AiSpiritChatIntent.SendTextInput(curText))
                }

                // Saving curText before switching to AUDIO keeps the draft, so it reappears when
                // the bar later returns to TEXT mode.
                AiSpiritKeyboardPopupView.DismissType.SWITCH_RECORD -> {
                    chatVM.sendIntent(AiSpiritChatIntent.UpdateKeyboardVisibility(false))
                    chatVM.sendIntent(AiSpiritChatIntent.UpdateInputText(curText))
                    chatVM.sendIntent(AiSpiritChatIntent.UpdateInputStatus(AiSpiritInputStatus.AUDIO))
                }

                // A plain dismissal only stores the draft and clears the keyboard flag, which
                // makes the bar visible again through the alpha below.
                AiSpiritKeyboardPopupView.DismissType.Normal -> {
                    chatVM.sendIntent(AiSpiritChatIntent.UpdateKeyboardVisibility(false))
                    chatVM.sendIntent(AiSpiritChatIntent.UpdateInputText(curText))
                }

                else -> {}
            }
        }
        // Sent after show() returns. This flips keyboardVisible, so the bar fades to alpha 0 while
        // the popup is up.
        chatVM.sendIntent(AiSpiritChatIntent.UpdateKeyboardVisibility(true))
    }

    val context = LocalContext.current

    val inputState by chatVM.inputStatusState.collectAsStateWithLifecycle()
    val keyboardVisible by chatVM.keyboardVisibleState.collectAsStateWithLifecycle()
    val isPadDevice = isPadDevice(LocalContext.current)

    val marginHor =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_21 else R.dimen.dp_16)
    // Height of the whole pill. The corner radius is half of it, so both ends are fully round; for
    // example, a 48dp height gives a 24dp radius.
    val inputHeight =
        dimensionResource(id = if (isPadDevice) 2131165397 else 2131165400)
    val cornerRadius = inputHeight / 2
    val borderWidth = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_1 else R.dimen.dp_1)
    val innerPadding =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_12 else R.dimen.dp_9)

    // The modifier order builds the border. The first clip and the gradient fill the whole pill.
    // The padding then insets by borderWidth, and the second clip with the white background covers
    // everything except a gradient ring borderWidth thick. Alpha only hides the bar; it stays laid
    // out and composed while the keyboard is visible.
    Box(
        modifier = modifier
            .alpha(if (keyboardVisible) 0f else 1f)
            .fillMaxWidth()
            .padding(horizontal = marginHor)
            .clip(RoundedCornerShape(cornerRadius))
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFF64CBFF),
                        Color(0xFF68FFE3),
                        Color(0xFFFFE53C),
                        Color(0xFFFFCB52),
                        Color(0xFFFF373A)
                    )
                )
            )
            .padding(borderWidth)
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {

        // Any status other than AUDIO or TEXT draws nothing inside, leaving an empty bordered
        // pill.
        when (inputState.status) {
            AiSpiritInputStatus.AUDIO -> {
                // The audio row has a fixed height: the pill height minus the border on top and
                // bottom. For example, 48dp with a 1dp border gives 46dp. The text row has no
                // fixed height, so it can grow with multi-line drafts.
                AudioInputUI(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(inputHeight - borderWidth * 2)
                        .padding(horizontal = innerPadding),
                    chatVM = chatVM
                ) {
                    showKeyboard(context, chatVM)
                }
            }

            AiSpiritInputStatus.TEXT -> {
                TextInputUI(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = innerPadding),
                    chatVM = chatVM
                ) {
                    showKeyboard(context, chatVM)
                }
            }

            else -> {

            }
        }
    }
}

/**
 * Audio-mode row. It has a keyboard button pinned to the left edge and a centered speaker icon
 * with a hint label. Only the keyboard button reacts to taps here.
 */
@Composable
fun AudioInputUI(
    modifier: Modifier = Modifier,
    chatVM: AiSpiritChatViewModel,
    showKeyboardFunc: () -> Unit,
) {
    val context = LocalContext.current
    val isPadDevice = isPadDevice(context)

    val keyboardBtnSize =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_44 else R.dimen.dp_40)
    val speakerIconSize =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_28 else R.dimen.dp_28)
    val helpTextSize = dimensionResourceToSp(id = if (isPadDevice) R.dimen.pad_dp_18 else R.dimen.dp_16)
    val speakerTextPad = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_6 else R.dimen.dp_6)

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            painterResource(2131232636),
            contentDescription = "切换到文本输入",
            modifier = Modifier
                .size(keyboardBtnSize)
                .align(Alignment.CenterStart)
                .debouncedNoRippleClickable {
                    // Taps are ignored while the status is disabled. Reading .value inside the
                    // click reads the status at tap time, not at the last recomposition.
                    if (chatVM.inputStatusState.value.enable) {
                        // The status becomes TEXT before the popup opens, so the bar is already in
                        // text mode when the popup closes.
                        chatVM.sendIntent(AiSpiritChatIntent.UpdateInputStatus(AiSpiritInputStatus.TEXT))
                        showKeyboardFunc()
                    }
                },
            tint = Color.Unspecified
        )

        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(speakerTextPad),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The speaker icon and the label next to it use the same string resource, as
            // description and as text.
            Icon(
                painterResource(2131232638),
                contentDescription = stringResource(id = 2131886149),
                modifier = Modifier.size(speakerIconSize),
                tint = Color.Unspecified
            )
            Text(
                modifier = Modifier,
                text = stringResource(id = 2131886149),
                color = Color.Black,
                fontSize = helpTextSize,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Text-mode row, with a voice switch button, a display-only area that shows the draft or a
 * placeholder, and a send button. The row is bottom-aligned, so the two buttons stay at the bottom
 * edge as a multi-line draft makes it taller.
 */
@Composable
fun TextInputUI(
    modifier: Modifier = Modifier,
    chatVM: AiSpiritChatViewModel,
    showKeyboardFunc: () -> Unit
) {
    // Collected so that the placeholder/draft branch and the send icon recompose when the popup
    // stores new text.
    val inputText by chatVM.inputTextState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val isPadDevice = isPadDevice(context)

    val verPadding = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_2 else R.dimen.dp_3)
    val betweenSpace = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_12 else R.dimen.dp_8)
    val keyboardBtnSize =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_44 else R.dimen.dp_40)
    val fontSize =
        dimensionResourceToSp(id = if (isPadDevice) R.dimen.pad_dp_18 else R.dimen.dp_16)
    val inputTextVerPadding =
        dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_10 else R.dimen.dp_6)

    val maxHeightDp = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_156 else R.dimen.dp_156)
    val minHeightDp = dimensionResource(id = if (isPadDevice) R.dimen.pad_dp_24 else R.dimen.dp_28)
    val lineHeightSp = dimensionResourceToSp(id = if (isPadDevice) R.dimen.pad_dp_28 else R.dimen.dp_24)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = verPadding),
        horizontalArrangement = Arrangement.spacedBy(betweenSpace),
        verticalAlignment = Alignment.Bottom
    ) {

        Icon(
            painterResource(2131232637),
            contentDescription = "切换到语音输入",
            modifier = Modifier
                .size(keyboardBtnSize)
                .debouncedNoRippleClickable {
                    if (chatVM.inputStatusState.value.enable) {
                        // Only the status changes here. The stored draft is kept and shows again
                        // when the bar returns to text mode.
                        chatVM.sendIntent(AiSpiritChatIntent.UpdateInputStatus(AiSpiritInputStatus.AUDIO))
                    }
                },
            tint = Color.Unspecified
        )

        // 输入区
        if (inputText.isEmpty()) {
            // Empty draft: a placeholder box as tall as the buttons. It fills the space between
            // them and opens the popup on tap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(keyboardBtnSize)
                    .debouncedNoRippleClickable {
                        if (chatVM.inputStatusState.value.enable) {
                            showKeyboardFunc()
                        }
                    }
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = 2131886150),
                    fontSize = fontSize,
                    color = colorResource(id = cn.melberix.mediaplayer.R.color.color_93989d),
                )
            }
        } else {
            // Non-empty draft: the column grows with the text up to maxHeightDp, then scrolls.
            // heightIn is applied before verticalScroll, so the cap bounds the visible area, not
            // the content. Tapping anywhere in it reopens the popup with the same draft.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = inputTextVerPadding)
                    .heightIn(max = maxHeightDp)
                    .verticalScroll(rememberScrollState())
                    .debouncedNoRippleClickable {
                        if (chatVM.inputStatusState.value.enable) {
                            showKeyboardFunc()
                        }
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // The minimum height keeps a one-line draft from shrinking below the placeholder's
                // visual height.
                Text(
                    modifier = Modifier
                        .heightIn(min = minHeightDp),
                    text = inputText,
                    color = Color.Black,
                    fontSize = fontSize,
                    lineHeight = lineHeightSp
                )
            }
        }

        // The send icon's drawable depends on whether there is a draft, so its look reflects
        // whether sending would do anything.
        Icon(
            painterResource(
                if (inputText.isEmpty()) {
                    2131232634
                } else {
                    2131232635
                }
            ),
            contentDescription = "发送",
            modifier = Modifier
                .size(keyboardBtnSize)
                .debouncedNoRippleClickable {
                    // This is the same pad phone check as the popup's SEND branch. The draft is
                    // already stored in the view model here, so routing to phone binding is the
                    // only step. The check runs before the empty-text test, so it applies even
                    // with no draft.
                    if (isPadDevice()) {
                        val phoneNumber = MelbeRixHelper.getPhoneNumber()
                        if (phoneNumber.isNullOrEmpty()) {
                            BindPhoneRouter()(context, null)
                            return@debouncedNoRippleClickable
                        }
                    }
                    // With an empty draft the tap sends nothing. inputText is the value collected
                    // in the latest recomposition, which is the draft the popup last stored.
                    if (inputText.isNotEmpty())
                        chatVM.sendIntent(AiSpiritChatIntent.SendTextInput(inputText))
                },
            tint = Color.Unspecified
        )
    }
}
