/*
 * Shows the home page topic chips next to the IP and lets the user swap them. TopicModule loads
 * topics from the view model, reports exposure and passes at most three to TopicList. TopicList
 * draws one tappable line per topic plus the change link and leaves the change action to its
 * caller.
 */
package com.melberix.lunar.compose.screen.main.home.component.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melberix.compose.component.debouncedNoRippleClickable
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R
import com.melberix.lunar.bean.homepage.HomeTopicItem
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicIntent
import com.melberix.lunar.compose.screen.main.home.viewmodel.TopicViewModel
import com.melberix.lunar.router

/**
 * 首页 IP 旁的话题列表：最多三条，点击打开话题，“换一换”换一批
 */
@Composable
fun TopicModule(modifier: Modifier = Modifier, topicVM: TopicViewModel) {
    val topicData by topicVM.topicDataState.collectAsStateWithLifecycle()
    // Runs once per view model: the first load resets the data and is not a change.
    LaunchedEffect(topicVM) {
        topicVM.sendIntent(TopicIntent.LoadData(resetData = true, changing = false))
    }
    val topics = topicData?.topicList.orEmpty()
    // An empty list draws nothing and skips the exposure report below; when topics arrive later,
    // that effect joins composition and runs.
    if (topics.isEmpty()) return
    // Keyed on the list, so every new batch, such as one loaded by a change, reports exposure
    // again, while an equal list does not.
    LaunchedEffect(topics) {
        topicVM.sendIntent(TopicIntent.ReportTopicExposure)
    }
    // take(3) keeps the first three, so a batch of five shows items 0 to 2; onChange reports the
    // click before loading with resetData false and changing true.
    TopicList(
        modifier = modifier.padding(start = dimensionResource(R.dimen.dp_24)),
        topics = topics.take(3),
        textSize = R.dimen.dp_14,
        onChange = {
            topicVM.sendIntent(TopicIntent.ReportTopicChangeClick)
            topicVM.sendIntent(TopicIntent.LoadData(resetData = false, changing = true))
        }
    )
}

/**
 * textSize is a dimension resource id, turned into sp for both the topics and the change link; the
 * column takes 0.55 of the width.
 */
@Composable
fun TopicList(
    modifier: Modifier = Modifier,
    topics: List<HomeTopicItem>,
    textSize: Int,
    onChange: () -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth(0.55f),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_8))
    ) {
        // Each topic is one line, ellipsized when long; a null topic text shows as empty and a tap
        // routes to the item's router value.
        topics.forEach { item ->
            Text(
                text = item.topic.orEmpty(),
                color = Color(0xFF1C1E20),
                fontSize = dimensionResourceToSp(textSize),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(dimensionResource(R.dimen.dp_16)))
                    .padding(horizontal = dimensionResource(R.dimen.dp_12), vertical = dimensionResource(R.dimen.dp_6))
                    .debouncedNoRippleClickable { router(context, item.router) }
            )
        }
        Row {
            // The change link runs only the caller's onChange; TopicList itself loads nothing.
            Text(
                text = "换一换",
                color = Color(0xFF2462E7),
                fontSize = dimensionResourceToSp(textSize),
                modifier = Modifier.debouncedNoRippleClickable { onChange() }
            )
        }
    }
}
