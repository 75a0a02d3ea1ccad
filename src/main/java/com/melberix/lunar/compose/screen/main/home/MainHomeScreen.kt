/*
 * Shows the home screen, feeding lifecycle events into analytics and deciding when to reload home
 * data. A DisposableEffect keyed on the lifecycle owner registers one observer: ON_PAUSE records
 * the pause time and ON_RESUME reports the visit, then sends a LoadData intent unless the return
 * is quick. The pause time lives only inside that effect, so a new owner or leaving composition
 * starts it again from zero. The content is wrapped in a load component whose retry always sends
 * LoadData(true).
 */
package com.melberix.lunar.compose.screen.main.home

import android.os.SystemClock
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.lunar.compose.component.load.CommonLoadSimple
import com.melberix.lunar.compose.constant.ScreenLoadState
import com.melberix.lunar.compose.screen.main.home.viewmodel.HomeIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.HomeViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport

/**
 * 首页主屏幕组件
 * 
 * 管理生命周期事件，处理页面恢复时的数据刷新逻辑。
 * 
 * @param homeVM 主页 ViewModel
 * @param ipVM IP 管理 ViewModel
 * @param topicVM 专题 ViewModel
 */
@Composable
fun MainHomeScreen(
    homeVM: HomeViewModel = viewModel(),
    ipVM: IpViewModel<IpIntent> = viewModel(),
    topicVM: TopicViewModel = viewModel()
) {
    val loadState by homeVM.loadState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    /** 生命周期观察器 */
    DisposableEffect(lifecycleOwner) {
        /** 记录暂停时刻，用于判断是否刚返回 */
        var lastPauseTimeMs = 0L

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // 埋点：页面停留时长 —— 记录页面展示
                    SensorsTimerReport.trackPageLoadResume("首页")
                    // 埋点：访问首页
                    SensorsCustomReport.reportHomepageVisit()

                    // Uses elapsedRealtime so that changes to the wall clock cannot distort the
                    // gap since pause.
                    val now = SystemClock.elapsedRealtime()
                    val elapsed = now - lastPauseTimeMs

                    // 10 秒内返回且资料未更新时，不再额外触发首页刷新
                    if (lastPauseTimeMs > 0L && elapsed >= 0L && elapsed <= 10_000L && !ipVM.flagUserInfoUpdated) {
                        return@LifecycleEventObserver
                    }

                    /** loadState 是 `Success` 表示页面已成功加载过，刷新时不再展示加载状态 */
                    val isSuccess = loadState is ScreenLoadState.Success
                    homeVM.sendIntent(HomeIntent.LoadData(!isSuccess))
                }

                Lifecycle.Event.ON_PAUSE -> {
                    lastPauseTimeMs = SystemClock.elapsedRealtime()
                    SensorsTimerReport.trackPageLoadPause("首页")
                }

                else -> {}
            }
        }

        // A newly added observer is brought up to the owner's current state, so an already resumed
        // screen gets ON_RESUME at once and loads.
        lifecycleOwner.lifecycle.addObserver(observer)
        // 顺带处理 IpViewModel 的流
        ipVM.bindLifecycle(lifecycleOwner)

        onDispose {
            // Clears the timestamp so a re-created effect does not treat its first resume as a
            // quick return.
            lastPauseTimeMs = 0L
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box {
        /** 轻加载交互 */
        CommonLoadSimple(
            modifier = Modifier.fillMaxSize(),
            loadState = loadState.toCommonLoadState(),
            onRetryClick = { homeVM.sendIntent(HomeIntent.LoadData(true)) }
        ) {
            HomeSuccessContent(homeVM, ipVM, topicVM)
        }
    }
}
