/*
 * Lays out an IP panel beside a topic panel that fill the full height and width, and ties IP data
 * loading to the host lifecycle. A DisposableEffect keyed on the lifecycle owner registers an
 * observer. On resume it may send a full reload and then turns auto-refresh on. On pause it
 * records the time and turns auto-refresh off. The pause time lives inside the effect, so a new
 * lifecycle owner starts fresh and counts as first shown. Both panels share one IpViewModel.
 */
package com.melberix.lunar.compose.screen.main.creation.component.headermodule.ip

import android.os.SystemClock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.creation.component.headermodule.topic.PadExpandTopicModule
import com.melberix.lunar.compose.screen.main.home.component.ip.PadIpPagComponent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.utils.util.isPadDevice

@Composable
fun PadExpandIpModule(
    modifier: Modifier = Modifier,
    ipVM: IpViewModel<IpIntent>,
    topicVM: TopicViewModel,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Zero means no pause has been seen yet, so the first resume always takes the reload
        // branch.
        var lastPauseTimeMs: Long = 0
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    val now = SystemClock.elapsedRealtime()
                    // Example: paused at 100000 ms and resumed at 115000 gives a delta of 15000,
                    // which is over 10000, so data reloads. Resumed at 105000 gives 5000, so it
                    // reloads only if the user-info flag is set.
                    val delta = now - lastPauseTimeMs
                    // Reload when first shown, paused for more than 10 s, or user info changed
                    if (lastPauseTimeMs <= 0 || delta < 0 || delta > 10000 || ipVM.flagUserInfoUpdated) {
                        // This runs on every reload, whichever condition triggered it, and before
                        // the load intent is sent.
                        ipVM.deleteFlagUserInfoUpdated()
                        ipVM.sendIntent(IpIntent.LoadData(true))
                    }
                    // Auto-refresh is turned on at every resume, whether or not a reload was sent.
                    // It pairs with the switch-off on pause.
                    ipVM.sendIntent(IpIntent.SwitchAutoRefresh(true))
                }

                Lifecycle.Event.ON_PAUSE -> {
                    lastPauseTimeMs = SystemClock.elapsedRealtime()
                    ipVM.sendIntent(IpIntent.SwitchAutoRefresh(false))
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ipVM.bindLifecycle(lifecycleOwner)
        onDispose {
            lastPauseTimeMs = 0
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    Box(modifier = modifier.fillMaxWidth().fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weights split the row width 22:36, so the IP panel gets about 38% and the
                // topic panel about 62%.
                PadIpPagComponent(
                    modifier = Modifier.fillMaxHeight().weight(22f).padding(
                        top = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_5 else R.dimen.dp_5),
                        bottom = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_5 else R.dimen.dp_5),
                    ),
                    ipVM = ipVM,
                )

                PadExpandTopicModule(
                    modifier = Modifier.fillMaxHeight().weight(36f).offset(
                        x = -dimensionResource(R.dimen.pad_dp_24)
                    ),
                    topicVM = topicVM,
                    ipVM = ipVM,
                )
            }
        }
    }
}
