/*
 * Shows the creation page and reloads its data each time the page resumes, unless it resumes
 * within ten seconds of its last pause. A lifecycle observer keeps the pause time, sends load
 * intents to the view model and reports page load timing on every resume and pause. The view
 * model's load state picks what CommonLoadSimple draws, and its retry action always asks for a
 * reload with both flags set to true.
 */
package com.melberix.lunar.compose.screen.main.creation

import android.os.SystemClock
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.lunar.compose.component.load.CommonLoadSimple
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.main.creation.viewmodel.MainCreationIntent
import com.melberix.lunar.compose.screen.main.creation.viewmodel.MainCreationViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.lunar.util.sensors.SensorsTimerReport

@Composable
fun MainCreationScreen(
    viewModel: MainCreationViewModel = viewModel(),
    ipVM: IpViewModel<IpIntent> = viewModel(),
    topicVM: TopicViewModel = viewModel()
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val loadState = viewModel.loadState.collectAsStateWithLifecycle()

    DisposableEffect(lifecycleOwner) {
        // Zero means no pause has been seen yet, so the first resume always loads. The value lives
        // only as long as this effect and is reset when the effect is disposed.
        var lastPauseTime = 0L

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    //ps 延迟后加载，适用于底部tab切换, 10秒之内进入页面只做触发本地事件
                    val currentTime = SystemClock.elapsedRealtime()//开机到当前的时间
                    val localTime = lastPauseTime

                    // Paused at 50000 ms and resumed at 57000 ms gives 7000, which is in range, so
                    // no reload. Resumed at 65000 ms gives 15000, so the data reloads. A negative
                    // difference also reloads.
                    if (localTime <= 0L || ((currentTime - localTime) !in 0L..10000L)) {
                        // This is true unless content is already shown as Success, so a refresh
                        // over loaded content does not bring back the loading state. The same flag
                        // goes in both arguments.
                        val showLoading = loadState.value !is ScreenLoadState.Success
                        viewModel.sendIntent(MainCreationIntent.LoadData(showLoading, showLoading))
                    }

                    SensorsTimerReport.trackPageLoadResume("创作页")
                }

                Lifecycle.Event.ON_PAUSE -> {
                    lastPauseTime = SystemClock.elapsedRealtime()
                    SensorsTimerReport.trackPageLoadPause("创作页")
                }

                else -> Unit
            }
        }

        // The observer is removed on dispose, so a new lifecycle owner does not leave a second
        // observer sending duplicate loads.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lastPauseTime = 0L
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(contentAlignment = Alignment.TopStart) {
        CommonLoadSimple(
            modifier = Modifier.fillMaxSize(),
            loadState = loadState.value.toCommonLoadState(),
            onRetryClick = { viewModel.sendIntent(MainCreationIntent.LoadData(true, true)) },
            successContent = {
                CreationSuccessContent(viewModel, ipVM, topicVM)
            }
        )
    }
}
