/*
 * Builds the phone AI spirit screen and wires three view models together. Lifecycle events drive
 * loading, visit reporting and voice interruption. The page view model's login state picks between
 * the not-logged-in view and the chat layout, and its one-off effects are forwarded as intents to
 * the IP and chat view models. When both topicId and topicMsg are non-empty, the page load is told
 * so, and that topic is sent automatically once the load succeeds. The back icon is drawn in both
 * login states.
 */
package com.melberix.lunar.compose.screen.aispirit

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.compose.component.noRippleClickable
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.component.notlogin.NotLoginCompose
import com.melberix.lunar.compose.screen.aispirit.component.guide.AiSpiritGuideAudioReplySwitch
import com.melberix.lunar.compose.screen.aispirit.component.guide.AiSpiritGuidePullRefresh
import com.melberix.lunar.compose.screen.aispirit.component.input.AiSpiritBottomInput
import com.melberix.lunar.compose.screen.aispirit.component.input.AiSpiritFullRecordComponent
import com.melberix.lunar.compose.screen.aispirit.component.ipphone.AiSpiritIpPhoneComponent
import com.melberix.lunar.compose.screen.aispirit.component.replyswitch.AudioReplySwitch
import com.melberix.lunar.compose.screen.aispirit.component.web.AiSpiritWebComponent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageEffect
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageViewModel
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 * 手机端 AI 精灵页面：顶部 IP 形象，中间 Web 聊天，底部输入，另有语音回复开关、全屏录音和引导。
 * 与平板页面共用页面、聊天两个 ViewModel，IP 形象用手机端的 ViewModel。
 */
@Composable
fun AiSpiritPhoneScreen(
    topicId: String? = null,
    topicMsg: String? = null,
    clickFrom: String? = null,
    pageVM: AiSpiritPageViewModel = viewModel(),
    ipVM: AiSpiritIpPhoneViewModel = viewModel(),
    chatVM: AiSpiritChatViewModel = viewModel()
) {
    // Keys the observer effect below, so a new owner removes the old observer and registers a
    // fresh one.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected with the lifecycle, so updates pause while the screen is below STARTED and the
    // last value is kept.
    val isLoginState = pageVM.isLoginState.collectAsStateWithLifecycle()
    // Used only by the back icon, which needs an Activity to go back.
    val context = LocalContext.current

    // 页面加载、访问上报，进入后台时打断语音
    DisposableEffect(lifecycleOwner) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    // addObserver replays events up to the owner's current state, so ON_CREATE
                    // still arrives although this effect runs after creation. The flag is true
                    // only when both topic fields are non-empty, the same test the load-success
                    // branch uses before sending.
                    Lifecycle.Event.ON_CREATE -> pageVM.sendIntent(
                        AiSpiritPageIntent.LoadPage(!topicId.isNullOrEmpty() && !topicMsg.isNullOrEmpty())
                    )
                    Lifecycle.Event.ON_RESUME -> {
                        // Runs on every resume, not only the first, so coming back from another
                        // screen reports another visit.
                        SensorsCustomReport.reportAiGenieVisit(clickFrom)
                        // The H5 user info is refreshed only when MelbeRixHelper.isLogin() holds;
                        // a logged-out resume only reports.
                        if (MelbeRixHelper.isLogin()) {
                            chatVM.sendIntent(AiSpiritChatIntent.TryToUpdateH5UserInfo)
                        }
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        // Both sources are stopped, the web chat's voice and the IP figure's;
                        // stopping only one would leave the other playing.
                        chatVM.sendIntent(AiSpiritChatIntent.InterruptWebVoice)
                        ipVM.sendIntent(AiSpiritIpPhoneIntent.InterceptIpVoice)
                    }
                    else -> {}
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer keeps a disposed screen from receiving events and from holding the
        // view models through the lifecycle.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The first lambda draws the screen with the view model that MVIContent passes in; the second
    // receives the page view model's effects.
    MVIContent(pageVM, { viewModel ->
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
            // Read on every recomposition, so logging in or out swaps the whole content. The back
            // icon below is outside this branch and shows in both cases.
            if (!isLoginState.value) {
                NotLoginCompose()
            } else {
                // The IP figure has a fixed height, the web area takes all the remaining height
                // through its weight, and the input sits below it.
                Column(modifier = Modifier.fillMaxSize()) {
                    // 顶部 IP 形象
                    AiSpiritIpPhoneComponent(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimensionResource(id = R.dimen.dp_180)),
                        ipVM = ipVM
                    )
                    // 中间 Web 聊天区域
                    AiSpiritWebComponent(
                        modifier = Modifier.weight(1f),
                        pageVM = viewModel,
                        chatVM = chatVM,
                        phoneIpVM = ipVM
                    )
                    // 底部输入区域
                    AiSpiritBottomInput(
                        modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.dp_12)),
                        chatVM = chatVM
                    )
                }

                // 语音回复开关
                AudioReplySwitch(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            top = dimensionResource(id = R.dimen.dp_44),
                            end = dimensionResource(id = R.dimen.dp_16)
                        ),
                    chatVM = chatVM
                )

                // 全屏录音
                AiSpiritFullRecordComponent(
                    modifier = Modifier.fillMaxSize(),
                    chatVM = chatVM,
                    ipPhoneVM = ipVM
                )

                // 下拉刷新引导、语音回复开关引导
                AiSpiritGuidePullRefresh(chatVM = chatVM)
                AiSpiritGuideAudioReplySwitch(chatVM = chatVM)
            }

            // Declared last in the Box, so it is drawn above the full-screen record layer and the
            // guides.
            Image(
                painter = painterResource(id = R.drawable.pad_header_back_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_16),
                        top = dimensionResource(id = R.dimen.dp_44),
                    )
                    .size(dimensionResource(id = R.dimen.dp_28))
                    .noRippleClickable {
                        // If the context is not an Activity, a tap does nothing.
                        if (context is Activity) {
                            context.onBackPressed()
                        }
                    }
            )
        }
    }, { effect ->
        when (effect) {
            is AiSpiritPageEffect.UpdateAnimConfigEffect -> {
                // The page view model's animation config is handed on to the IP figure's view
                // model.
                ipVM.sendIntent(AiSpiritIpPhoneIntent.UpdateAnimConfig(effect.config))
            }
            is AiSpiritPageEffect.UpdateInputStatusEffect -> {
                // Input status, like input enabled below, is owned by the chat view model; the
                // page only relays it.
                chatVM.sendIntent(AiSpiritChatIntent.UpdateInputStatus(effect.status))
            }
            is AiSpiritPageEffect.OnPageLoadSuccessEffect -> {
                // 首屏加载成功后自动发送外部传入的话题
                if (!topicId.isNullOrEmpty() && !topicMsg.isNullOrEmpty()) {
                    // Runs on each load-success effect, so every such effect sends the topic
                    // again.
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
