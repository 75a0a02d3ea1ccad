/*
 * Shows up to three topics in the pad creation header and ties a topic change to the IP. The topic
 * list is loaded once per view model and exposure is reported on each resume. Tapping the change
 * link reports the click, loads the next batch and asks the IP view model to update its
 * interaction.
 */
package com.melberix.lunar.compose.screen.main.creation.component.headermodule.topic

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.home.component.topic.TopicList
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.IpViewModel
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel

/**
 * 平板创作页展开头部右侧的话题列表：显示前三条；回到前台时上报曝光
 */
@Composable
fun PadExpandTopicModule(modifier: Modifier = Modifier, topicVM: TopicViewModel, ipVM: IpViewModel<*>) {
    val topicData by topicVM.topicDataState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on topicVM, so the first load with resetData true runs once per view model, not on
    // every recomposition.
    LaunchedEffect(topicVM) {
        topicVM.sendIntent(TopicIntent.LoadData(resetData = true, changing = false))
    }
    DisposableEffect(lifecycleOwner) {
        // Registered before the empty check, so resumes are reported even while there are no
        // topics to show; an observer added while the owner is already resumed gets ON_RESUME at
        // once, so the first display also reports.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) topicVM.sendIntent(TopicIntent.ReportTopicExposure)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The effect returns the result built from the owner and observer; a new owner disposes it
        // and registers a fresh observer.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    val topics = topicData?.topicList.orEmpty()
    // With no topics nothing is drawn, but the effects above stay active.
    if (topics.isEmpty()) return
    TopicList(
        modifier = modifier.padding(top = dimensionResource(R.dimen.pad_dp_24)),
        topics = topics.take(3),
        textSize = R.dimen.pad_dp_16,
        onChange = {
            topicVM.sendIntent(TopicIntent.ReportTopicChangeClick)
            topicVM.sendIntent(TopicIntent.LoadData(resetData = false, changing = true))
            ipVM.sendIntent(IpIntent.UpdateIpInteraction)
        }
    )
}
