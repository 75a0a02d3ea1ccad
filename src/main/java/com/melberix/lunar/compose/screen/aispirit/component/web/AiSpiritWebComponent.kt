/*
 * Hosts a web container inside Compose and wires it to the page, chat and optional phone and pad
 * IP view models in both directions. Container callbacks become intents or effects on those view
 * models. Chat effects flow back out to open or close a feedback dialog and to notify the
 * container. A URL flow from the page view model drives what the container loads. The page load
 * state decides whether the web view is visible, or is covered by a skeleton or error screen
 * chosen by device type.
 */
package com.melberix.lunar.compose.screen.aispirit.component.web

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.aispirit.component.error.AiSpiritPadError
import com.melberix.lunar.compose.screen.aispirit.component.error.AiSpiritPhoneError
import com.melberix.lunar.compose.screen.aispirit.component.skeleton.AiSpiritPadSkeleton
import com.melberix.lunar.compose.screen.aispirit.component.skeleton.AiSpiritPhoneSkeleton
import com.melberix.lunar.compose.screen.aispirit.dialog.AiSpiritFeedbackDialog
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatEffect
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritChatViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPadViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritIpPhoneViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageIntent
import com.melberix.lunar.compose.screen.aispirit.viewmodel.AiSpiritPageViewModel
import com.melberix.lunar.compose.screen.aispirit.viewmodel.IpPadIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun AiSpiritWebComponent(
    modifier: Modifier = Modifier,
    pageVM: AiSpiritPageViewModel,
    chatVM: AiSpiritChatViewModel,
    phoneIpVM: AiSpiritIpPhoneViewModel? = null,
    padIpVM: AiSpiritIpPadViewModel? = null,
) {
    val context = LocalContext.current
    // Device type is read here and decides only which skeleton and error composables are drawn
    // below.
    val isPadDevice = isPadDevice(context)
    // remember has no keys, so the container and its listener are built on the first composition
    // only. They keep reporting to the view models captured then, even if later recompositions
    // pass different ones.
    val webContainer =
        remember {
            AiSpiritWebContainer(
                context,
                object : AiSpiritWebContainer.AiSpiritWebListener {
                    override fun onPageLoadResult(isSuccess: Boolean) {
                        pageVM.sendIntent(
                            AiSpiritPageIntent.WebLoadResult(isSuccess),
                        )
                    }

                    // A single status change fans out to the chat view model and to each IP view
                    // model that is non-null. A null one is skipped by the safe call.
                    override fun onChatStatusChange(status: AiSpiritChatStatus) {
                        chatVM.sendIntent(AiSpiritChatIntent.UpdateChatStatus(status))
                        phoneIpVM?.sendIntent(AiSpiritIpPhoneIntent.UpdateChatStatus(status))
                        padIpVM?.sendIntent(IpPadIntent.UpdateChatStatus(status))
                    }

                    override fun displayAudioReplySwitch(
                        show: Boolean,
                        enable: Boolean,
                    ) {
                        chatVM.sendIntent(
                            AiSpiritChatIntent.UpdateAudioReplySwitch(
                                show = show,
                                switch = enable,
                            ),
                        )
                    }

                    // This is sent as an effect, not an intent, so it returns through the
                    // effectFlow collector below, which is what actually shows the dialog.
                    override fun openFeedbackPage(feedBackList: List<String>) {
                        chatVM.sendEffect(AiSpiritChatEffect.OpenFeedbackPage(feedBackList))
                    }
                },
            )
        }
    val webFeedbackDialog =
        remember {
            val feedbackDialog = AiSpiritFeedbackDialog()
            feedbackDialog.registerFeedbackListener(
                object : AiSpiritFeedbackDialog.FeedbackDialogListener {
                    override fun onFeedbackSubmitted(
                        selectedNames: List<String>,
                        comment: String,
                    ) {
                        chatVM.sendIntent(
                            AiSpiritChatIntent.SubmitFeedback(
                                feedbackList = selectedNames,
                                comment = comment,
                            ),
                        )
                    }

                    // The order matters. CloseFeedbackPage dismisses the dialog if it is still
                    // showing, and OnDialogDismiss then makes the collector tell the web container
                    // the feedback view is hidden.
                    override fun dismiss() {
                        chatVM.sendEffect(AiSpiritChatEffect.CloseFeedbackPage)
                        chatVM.sendEffect(AiSpiritChatEffect.OnDialogDismiss)
                    }
                },
            )
            feedbackDialog
        }
    val screenLoadState by pageVM.loadState.collectAsStateWithLifecycle()
    // 监听加载URL
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this collection once and keeps it until the component leaves
        // composition. Every emitted URL is loaded into the same remembered container.
        pageVM.loadWebFlow.collect { url ->
            webContainer.loadUrl(url)
        }
    }
    // 监听Effect事件
    LaunchedEffect(Unit) {
        chatVM.effectFlow.onEach { effect ->
            if (effect is AiSpiritChatEffect.OpenFeedbackPage) {
                // Showing the dialog needs supportFragmentManager. If the context is not an
                // AppCompatActivity, the open request is silently dropped.
                if (context !is AppCompatActivity) return@onEach
                // While the dialog is already added and visible, a repeated open effect is
                // ignored. This avoids re-initialising its list or showing it twice.
                if (webFeedbackDialog.isAdded && webFeedbackDialog.isVisible) return@onEach
                webFeedbackDialog.init(effect.feedbackList)
                webFeedbackDialog.show(
                    context.supportFragmentManager.beginTransaction(),
                    "feedbackDialog",
                )
            } else if (effect == AiSpiritChatEffect.CloseFeedbackPage) {
                if (webFeedbackDialog.isAdded && webFeedbackDialog.isVisible) {
                    webFeedbackDialog.dismiss()
                }
            } else if (effect == AiSpiritChatEffect.OnDialogDismiss) {
                webContainer.notifyFeedbackHide()
            }
        }.launchIn(this)
    }
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // factory runs once, binding the container to chatVM before handing it over as the view.
        // onRelease calls release when the view is discarded. update reruns whenever
        // screenLoadState changes and makes the container visible only on Success.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { _ ->
                chatVM.bindWebContainer(webContainer)
                webContainer
            },
            onRelease = { container ->
                container.release()
            },
            update = { container ->
                container.updateVisibility(screenLoadState == ScreenLoadState.Success)
            },
        )
        // These overlays are declared after the AndroidView inside the Box, so they are drawn on
        // top of it. Any other state, such as Success, adds nothing.
        when (screenLoadState) {
            ScreenLoadState.Loading -> {
                if (isPadDevice) {
                    AiSpiritPadSkeleton()
                } else {
                    AiSpiritPhoneSkeleton()
                }
            }

            ScreenLoadState.Error -> {
                // On retry, pad IP data is re-requested with true only when padIpVM is non-null.
                // The page reload is always sent.
                val onRetryClick = {
                    padIpVM?.sendIntent(IpIntent.LoadData(true))
                    pageVM.sendIntent(AiSpiritPageIntent.LoadPage())
                }
                if (isPadDevice) {
                    AiSpiritPadError(
                        onRetryClick = onRetryClick,
                    )
                } else {
                    AiSpiritPhoneError(
                        onRetryClick = onRetryClick,
                    )
                }
            }

            else -> {}
        }
    }
}
