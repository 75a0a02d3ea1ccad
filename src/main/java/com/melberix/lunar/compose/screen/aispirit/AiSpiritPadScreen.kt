/*
 * Builds the tablet AI spirit page as Compose UI that is driven by three view models: the page
 * model for loading and login state, the IP model for the left-hand figure, and the chat model for
 * the web chat, input and voice. A lifecycle observer turns resume and pause events into intents
 * on these models, so reloads, auto refresh and voice interruption follow the screen's visibility.
 * MVIContent renders from the page model and sends its one-off effects back out as intents to the
 * IP and chat models. ChatBg, PadBackground and CreateByAiTips are stateless drawing helpers used
 * only by the main screen.
 */
package com.melberix.lunar.compose.screen.aispirit

import android.app.Activity
import android.os.SystemClock
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.compose.component.NinePatchImage
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.compose.component.toPx
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.component.notlogin.NotLoginCompose
import com.melberix.lunar.compose.screen.aispirit.component.guide.AiSpiritGuideAudioReplySwitch
import com.melberix.lunar.compose.screen.aispirit.component.guide.AiSpiritGuidePullRefresh
import com.melberix.lunar.compose.screen.aispirit.component.input.AiSpiritBottomInput
import com.melberix.lunar.compose.screen.aispirit.component.input.AiSpiritFullRecordComponent
import com.melberix.lunar.compose.screen.aispirit.component.ippad.AiSpiritIpPadComponent
import com.melberix.lunar.compose.screen.aispirit.component.replyswitch.AudioReplySwitch
import com.melberix.lunar.compose.screen.aispirit.component.web.AiSpiritWebComponent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPadViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageEffect
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.IpPadIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * AI精灵页面主入口（平板适配版本）
 */
@Composable
fun AiSpiritPadScreen(
    topicId: String? = null,
    topicMsg: String? = null,
    clickFrom: String? = null,
    pageVM: AiSpiritPageViewModel = viewModel(),
    ipVM: AiSpiritIpPadViewModel = viewModel(),
    chatVM: AiSpiritChatViewModel = viewModel()
) {
    // Keys the DisposableEffect below, so a new owner removes the old observer and registers a
    // fresh one with fresh local state.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Only the logged-in branch below shows the IP, chat and guide components, so this value
    // decides what the page contains.
    val isLoginState = pageVM.isLoginState.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // 监听页面生命周期：加载页面、上报访问、刷新 IP 数据以及进入后台时打断语音
    DisposableEffect(lifecycleOwner) {
        // Zero means no pause has been recorded yet, which makes the first logged-in resume always
        // reload. The variable lives inside the effect, so a restarted effect starts again from
        // zero.
        var lastPauseTimeMs = 0L
        // Stays true until the first resume made while logged in, so LoadData(true) marks the
        // first real load even if earlier resumes happened while logged out.
        var isFirstResume = true
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(parent: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // A newly added observer is replayed the events up to the current state, so
                    // this runs once for each registration. The flag is true only when both
                    // topicId and topicMsg are non-empty.
                    Lifecycle.Event.ON_CREATE -> pageVM.sendIntent(
                        AiSpiritPageIntent.LoadPage(!topicId.isNullOrEmpty() && !topicMsg.isNullOrEmpty())
                    )
                    Lifecycle.Event.ON_RESUME -> {
                        //神策上报进入页面
                        SensorsCustomReport.reportAiGenieVisit(clickFrom)
                        // While logged out, a resume only reports the visit: nothing is reloaded
                        // and auto refresh is not switched on.
                        if (MelbeRixHelper.isLogin()) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            // Example: pause at 50000 ms and resume at 57000 ms gives a diff of
                            // 7000, so there is no reload unless the user-info flag is set;
                            // resuming at 65000 ms gives 15000, which is over 10000, so data
                            // reloads.
                            val diff = elapsedRealtime - lastPauseTimeMs
                            // 首次进入、暂停超过10秒或用户信息已更新时重新加载
                            if (lastPauseTimeMs <= 0L
                                || diff < 0L
                                || diff > 10000L
                                || ipVM.flagUserInfoUpdated
                            ) {
                                // The flag is cleared before loading, so one user-info update
                                // causes only one reload and not a reload on every later resume.
                                ipVM.deleteFlagUserInfoUpdated()
                                ipVM.sendIntent(
                                    IpIntent.LoadData(isFirstResume)
                                )
                            }
                            // Runs on every logged-in resume, even when the load above was
                            // skipped. It pairs with the switch-off on pause.
                            ipVM.sendIntent(IpIntent.SwitchAutoRefresh(true))

                            /** 尝试刷新最新的 Web 端用户信息 **/
                            chatVM.sendIntent(AiSpiritChatIntent.TryToUpdateH5UserInfo)
                            // Set only after the first logged-in resume has sent its intents, so
                            // later loads pass false.
                            isFirstResume = false
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        // Stored for the 10-second check on the next resume, using the same
                        // elapsedRealtime clock.
                        lastPauseTimeMs = SystemClock.elapsedRealtime()

                        // 进入后台，打断语音并关闭自动刷新
                        chatVM.sendIntent(AiSpiritChatIntent.InterruptWebVoice)
                        ipVM.sendIntent(IpIntent.SwitchAutoRefresh(false))

                    }
                    else -> {}
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer stops lifecycle events from reaching the view models after the
        // screen leaves composition or the owner changes.
        onDispose {
            lastPauseTimeMs = 0L
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The content lambda receives pageVM as viewModel, and the web component is given that
    // instance. The handleEffect block below turns each page effect into an intent for another
    // view model.
    MVIContent(viewModel = pageVM, content = { viewModel ->
        Box {
            // Children of this Box are drawn in the order they are declared, so the background
            // goes first and everything after it is layered on top.
            PadBackground()
            Image(
                painter = painterResource(id = R.drawable.pad_header_back_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.pad_dp_24),
                        top = dimensionResource(id = R.dimen.pad_dp_24),
                    )
                    .size(
                        dimensionResource(id = R.dimen.pad_dp_32),
                        dimensionResource(id = R.dimen.pad_dp_32))
                    .noRippleClickable {
                        // The back icon works only when the context is an Activity; otherwise a
                        // tap does nothing.
                        if (context is Activity) {
                            context.onBackPressed()
                        }
                    }
            )
            // When logged out, only the background, the back icon and NotLoginCompose are shown,
            // and none of the chat or IP components are created.
            if(!isLoginState.value){
                NotLoginCompose()
            }else {
                // 左侧 IP 形象区域
                AiSpiritIpPadComponent(ipVM = ipVM)

                // 右侧聊天视图区域（此处避开左侧IP形象）
                Box(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.pad_dp_338),
                            top = dimensionResource(id = R.dimen.pad_dp_46),
                            end = dimensionResource(id = R.dimen.pad_dp_48),
                            bottom = dimensionResource(id = R.dimen.pad_dp_28)
                        )
                        .fillMaxSize()
                ) {
                    // Declared first in the inner Box so it sits behind the chat column. The
                    // full-screen record component, declared last, is drawn above the column and
                    // the reply switch.
                    ChatBg()
                    // 中间 Web 聊天区域
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = dimensionResource(id = R.dimen.pad_dp_21))
                    ) {

                        // Leaves space at the top of the bubble background. The weighted web
                        // component then takes whatever height is left after this spacer and the
                        // bottom input.
                        Spacer(Modifier.height(dimensionResource(id = R.dimen.pad_dp_38)))
                        AiSpiritWebComponent(
                            modifier = Modifier.weight(1f),
                            pageVM = viewModel,
                            chatVM = chatVM,
                            padIpVM = ipVM
                        )

                        // 底部输入区域
                        AiSpiritBottomInput(chatVM = chatVM)
                    }

                    // 语音回复开关（在右侧展示）
                    AudioReplySwitch(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = dimensionResource(id = R.dimen.pad_dp_5)),
                        chatVM = chatVM
                    )

                    // 全屏录音组件区域
                    AiSpiritFullRecordComponent(
                        modifier = Modifier.fillMaxSize(),
                        chatVM,
                        ipVM
                    )
                }

                // 平板端：“由AI生成”提示语（底部居中）
                CreateByAiTips(
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.pad_dp_338),
                            end = dimensionResource(id = R.dimen.pad_dp_48),
                            bottom = dimensionResource(id = R.dimen.pad_dp_18)
                        )
                        .align(Alignment.BottomCenter),
                )

                // 下拉刷新引导
                AiSpiritGuidePullRefresh(chatVM = chatVM)

                // 语音回复开关引导
                AiSpiritGuideAudioReplySwitch(chatVM = chatVM)
            }
        }

    }, handleEffect = { effect ->
        when (effect) {
            is AiSpiritPageEffect.UpdateAnimConfigEffect -> {
                // The page model produces the animation config, but the IP model applies it.
                ipVM.sendIntent(IpPadIntent.UpdateAnimConfig(effect.config))
            }
            is AiSpiritPageEffect.UpdateInputStatusEffect -> {
                chatVM.sendIntent(AiSpiritChatIntent.UpdateInputStatus(effect.status))
            }
            is AiSpiritPageEffect.OnPageLoadSuccessEffect -> {
                // 首屏加载成功后开始自动发送外部传入的消息
                if (!topicId.isNullOrEmpty() && !topicMsg.isNullOrEmpty()) {
                    // Auto-sending waits for the page-loaded effect and uses the same
                    // both-non-empty check as the LoadPage flag. The message is sent only if the
                    // page load reports success.
                    chatVM.sendIntent(AiSpiritChatIntent.SendTextAuto(topicMsg, topicId))
                }
            }
            is AiSpiritPageEffect.UpdateInputEnabledEffect -> {
                chatVM.sendIntent(AiSpiritChatIntent.UpdateInputEnabled(effect.enabled))
            }
            else -> {}
        }
    })

}

/**
 * AI 气泡背景样式
 */
@Composable
fun ChatBg() {
    val density = LocalDensity.current
    // A negative dp value converted to pixels, used to lift the decoration row so it sticks out
    // above the top edge of the bubble.
    val offsetY = -dimensionResource(R.dimen.pad_dp_24).toPx(density)
    Box(modifier = Modifier.fillMaxSize()) {
        // The nine-patch background stretches with FIT_XY over the full chat area, while its
        // borders keep their size.
        NinePatchImage(
            Modifier.fillMaxSize(),
            ImageView.ScaleType.FIT_XY,
            R.drawable.img_ai_spirit_pad_chat_bg
        )
        Row(modifier = Modifier
            .fillMaxWidth()
            .offset {
                // Applied through the lambda form of offset, so the shift happens at placement and
                // does not change how the row is measured.
                IntOffset(0, offsetY)
            }) {
            // The two weighted spacers share the width left over by the fixed-size image in a
            // 253:161 ratio. For example, 414 px of free width gives 253 px on the left and 161 px
            // on the right.
            Spacer(modifier = Modifier.weight(253f))
            Image(
                painter = painterResource(id = R.drawable.img_ai_spirit_pad_chat_add),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.pad_dp_154))
                    .height(dimensionResource(id = R.dimen.pad_dp_36))
            )
            Spacer(modifier = Modifier.weight(161f))
        }
    }
}

/**
 * 平板页面整体背景，包括渐变背景色和背景图
 */
@Composable
fun PadBackground() {
    // Fills the whole screen behind the page content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(Color(0xFFD0E4FE), Color(0xFFE5F2FF), Color(0xFFF0F9FF)),
                    start = Offset(0f, 0f),
                    end = Offset(0f, Float.POSITIVE_INFINITY)
                )
            )
    ) {
        // Stretched with FillBounds to the exact box size, so its aspect ratio is not kept. The
        // gradient shows only where the image is transparent.
        Image(
            painter = painterResource(id = R.drawable.img_ai_spirit_page_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * 由AI生成提示文案
 */
@Composable
fun CreateByAiTips(modifier: Modifier = Modifier) {
    // With no start or end given, the gradient brush runs diagonally across the text's own bounds.
    // The font size is read from a dp dimension and converted to sp.
    Text(
        text = stringResource(R.string.pad_ai_spirit_create_by_ai_tips),
        modifier = modifier,
        style = TextStyle(
            brush = Brush.linearGradient(
                colors = arrayListOf(Color(0xFFB6BBC0), Color(0xFFBCD5E5))
            ),
            fontSize = dimensionResourceToSp(id = R.dimen.pad_dp_11)
        )
    )
}
