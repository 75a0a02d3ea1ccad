/*
 * Renders the course package page from CoursePackageViewModel's page-state and course-status
 * flows, which are collected as Compose state. A status placeholder and a column are drawn; the
 * column holds a header bar and a lazy list of package items. Retry and filter choices go to the
 * view model as intents, and back presses go as an effect; `handlePackageEffect` handles effects
 * using the current context. On each layout pass the list records its window bounds in one
 * remembered Rect state. Every item's SourceEggBubbleAction shares that state, so a bubble can be
 * placed against the list's latest bounds.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.graphics.Rect
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melberix.compose.mvi.MVIContent
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEvent
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel
import com.melberix.lunar.compose.screen.main.course.viewmodel.handlePackageEffect

@Composable
internal fun CoursePackagePageContent() {
    val context = LocalContext.current
    // Remembered so the same MutableState instance survives recomposition and is shared by every
    // SourceEggBubbleAction; it holds a default Rect until the list has been positioned.
    val containerRect = remember { mutableStateOf(Rect()) }
    MVIContent(
        viewModel = viewModel<CoursePackageViewModel>(),
        content = { viewModel ->
            val pageState by viewModel.packagePageStateFlow.collectAsState()
            val courseStatus by viewModel.courseStatusFlow.collectAsState()

            // 状态占位
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The placeholder's action retries loading by sending GetPackageData again.
                CommonStatusPlaceHolder(statusState = courseStatus) {
                    viewModel.sendIntent(CoursePackageEvent.GetPackageData)
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = dimensionResource(id = R.dimen.dp_16)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Back is sent as an effect, while a chosen filter option is sent as a
                // MenuItemClick intent carrying that option.
                CourseHeaderBar(
                    filterOptions = pageState.optionStateList,
                    hideFilterOption = pageState.hideFilterOption,
                    onBackClick = {
                        viewModel.sendEffect(CoursePackageEffect.Back)
                    },
                    onFilterSelected = {
                        viewModel.sendIntent(CoursePackageEvent.MenuItemClick(it))
                    }
                )
                // Scroll position is kept in the view model's listScrollState instead of a locally
                // remembered state.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.dp_12))
                        .onGloballyPositioned { layoutCoordinates ->
                            val position = layoutCoordinates.positionInWindow()
                            // `toInt` truncates, so position (16.6, 200.2) with size 328x600 gives
                            // Rect(16, 200, 344, 800), since 344.6 and 800.2 round down.
                            val size = layoutCoordinates.size
                            // A new Rect is stored on every layout callback, so readers of
                            // containerRect.value get the most recent bounds.
                            containerRect.value = Rect(
                                position.x.toInt(),
                                position.y.toInt(),
                                (position.x + size.width).toInt(),
                                (position.y + size.height).toInt()
                            )
                        },
                    state = viewModel.listScrollState,
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.dp_16))
                ) {
                    // New action objects are built for each item on every composition, each
                    // capturing that item and the shared containerRect.
                    items(pageState.packageItemStateList) { item ->
                        CoursePackageItem(
                            item = item,
                            onItemClick = PackageDetailAction(item, viewModel),
                            onSourceEggClick = SourceEggBubbleAction(item, viewModel, containerRect)
                        )
                    }
                }
            }
        },
        handleEffect = { effectEvent ->
            handlePackageEffect(effectEvent, context)
        }
    )
}
