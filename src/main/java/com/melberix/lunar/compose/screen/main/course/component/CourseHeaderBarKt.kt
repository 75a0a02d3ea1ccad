/*
 * Builds the course screen's top bar in a phone layout and a tablet layout: a centered title with
 * a back icon laid over it at the left, and, unless hidden, a horizontally scrolling row of filter
 * tabs. Both header variants hand the tabs to CourseScrollTabRow. That row keeps the selected
 * position in its own remembered state, scrolls the chosen tab into view and reports the chosen
 * option's id upward. Each tab is drawn by CourseCustomTab, which shows a gradient bar under the
 * selected label and a gap of the same height under the others. Sizes switch between phone and
 * tablet dimension resources through isPadDevice() at each use.
 */
package com.melberix.lunar.compose.screen.main.course.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.compose.component.noRippleClickable
import com.melberix.live.R
import com.melberix.lunar.compose.screen.main.course.data.FilterOptionState
import com.melberix.utils.util.isPadDevice

import kotlinx.coroutines.launch

/**
 * 该文件封装了用于课程顶部导航栏（标题、返回按钮、筛选栏）的组合函数。
 * 包含了标准和平板版本的UI。
 */


@Composable
fun CourseHeaderBar(
    filterOptions: List<FilterOptionState>,
    hideFilterOption: Boolean,
    onBackClick: () -> Unit,
    onFilterSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The title and the back button share one Box, so the title stays centered over the full width
    // while the icon sits at the start edge, instead of being pushed right as it would be in a
    // Row.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.course_title),
                color = colorResource(R.color.color_1C1E20),
                fontSize = dimensionResourceToSp(R.dimen.dp_18),
                fontWeight = FontWeight.SemiBold
            )

            // 返回按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(R.dimen.dp_10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Only the icon itself takes taps, with no ripple; the padded Row around it does
                // not react to clicks.
                Icon(
                    painter = painterResource(R.drawable.icon_back),
                    contentDescription = "",
                    tint = colorResource(R.color.color_1C1E20),
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.dp_24))
                        .noRippleClickable {
                            onBackClick()
                        }
                )
            }
        }

        // 筛选栏
        if (!hideFilterOption) {
            // The phone header passes no isPad, so the tabs start at the left edge.
            CourseScrollTabRow(
                filterOptions = filterOptions,
                onFilterSelected = { id ->
                    onFilterSelected(id)
                }
            )
        }
    }
}

/**
 * Tapping a tab updates the local selection, animates the list toward that tab and then calls
 * onFilterSelected with the option's id, not its index. The selection cannot be set from outside.
 */
@Composable
fun CourseScrollTabRow(
    filterOptions: List<FilterOptionState>,
    onFilterSelected: (Int) -> Unit,
    isPad: Boolean = false
) {
    // The selection starts at 0, so the first option is drawn selected on first composition
    // without onFilterSelected being called. The value is a position and is not reset when
    // filterOptions changes, so after a list change it still points at the same index.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    val scrollState = rememberLazyListState()
    // This scope is tied to this composable, so a scroll animation that is still running is
    // cancelled when the row leaves composition.
    val scope = rememberCoroutineScope()

    // The colors are resolved once per composition and passed to every tab, so all tabs share the
    // same pair.
    val selectedColor = colorResource(R.color.color_1C1E20)
    val unselectedColor = colorResource(R.color.color_4C5052)

    // The top padding follows isPadDevice(), not the isPad argument, so it is chosen independently
    // of the arrangement below.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent)
            .wrapContentHeight()
            .padding(
                top = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_12 else R.dimen.dp_4)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Center arrangement only shows when all tabs together are narrower than the row; once
        // they overflow, the row scrolls from the start as usual.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = scrollState,
            contentPadding = PaddingValues(horizontal = 0.dp),
            reverseLayout = false,
            horizontalArrangement = if (isPad) Arrangement.Center else Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            itemsIndexed(filterOptions) { index, item ->
                val isSelected = index == selectedTabIndex

                CourseCustomTab(
                    text = item.name,
                    isSelected = isSelected,
                    selectedColor = selectedColor,
                    unselectedColor = unselectedColor,
                    onClick = {
                        selectedTabIndex = index
                        scope.launch {
                            // The animation brings the tapped tab toward the row's start as far as
                            // scrolling allows; onFilterSelected runs right after the launch and
                            // does not wait for the animation to finish.
                            scrollState.animateScrollToItem(index)
                        }
                        onFilterSelected(item.id)
                    }
                )

                // 添加间距
                if (index < filterOptions.lastIndex) {
                    // The gap lives inside each item except the last, so gaps fall only between
                    // tabs. For example, with three options, items 0 and 1 get a trailing gap and
                    // item 2 gets none. Each gap counts toward its item's width.
                    Spacer(Modifier.width(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_36 else R.dimen.dp_24)))
                }
            }
        }
    }
}

/**
 * Tablet counterpart of CourseHeaderBar. It uses larger dimension resources, insets the back
 * button horizontally and passes isPad = true, so the tab row centers its tabs when they fit.
 */
@Composable
fun CourseHeaderBarPad(
    filterOptions: List<FilterOptionState>,
    hideFilterOption: Boolean,
    onBackClick: () -> Unit,
    onFilterSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.course_title),
                color = colorResource(R.color.color_1C1E20),
                fontSize = dimensionResourceToSp(R.dimen.pad_dp_20),
                fontWeight = FontWeight.SemiBold
            )

            // 返回按钮
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = dimensionResource(R.dimen.pad_dp_24),
                        vertical = dimensionResource(R.dimen.pad_dp_5)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_back),
                    contentDescription = "",
                    tint = colorResource(R.color.color_1C1E20),
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.pad_dp_32))
                        .noRippleClickable {
                            onBackClick()
                        }
                )
            }
        }

        // 筛选栏
        if (!hideFilterOption) {
            // isPad = true affects only the row's arrangement; spacing, padding and font sizes
            // already follow isPadDevice().
            CourseScrollTabRow(
                filterOptions = filterOptions,
                onFilterSelected = { id ->
                    onFilterSelected(id)
                },
                isPad = true
            )
        }
    }
}

/**
 * Selection changes only the text's color and weight and swaps the indicator for a spacer. The
 * whole column, including the indicator area, is the tap target.
 */
@Composable
fun CourseCustomTab(
    text: String,
    isSelected: Boolean,
    selectedColor: Color,
    unselectedColor: Color,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .wrapContentWidth()
            .noRippleClickable {
                onClick()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 文本内容
        Text(
            text = text,
            color = if (isSelected) selectedColor else unselectedColor,
            fontSize = dimensionResourceToSp(if (isPadDevice()) R.dimen.pad_dp_16 else R.dimen.dp_14),
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier
                .padding(bottom = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_4 else R.dimen.dp_4))
        )

        // 指示器
        if (isSelected) {
            HorizontalGradientIndicator()
        } else {
            // The gap uses the same dimension resource as the indicator's default height, so every
            // tab keeps one height and the labels don't shift vertically when the selection moves.
            Spacer(Modifier.height(dimensionResource(if (isPadDevice()) R.dimen.pad_dp_3 else R.dimen.dp_3)))
        }
    }
}

/**
 * Draws a rounded bar filled with a left-to-right gradient between two fixed colors. The default
 * sizes are resolved from resources at composition, based on isPadDevice().
 */
@Composable
fun HorizontalGradientIndicator(
    width: Dp = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_24 else R.dimen.dp_24),
    height: Dp = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_3 else R.dimen.dp_3),
    cornerRadius: Dp = dimensionResource(if (isPadDevice()) R.dimen.pad_dp_3 else R.dimen.dp_3)
) {
    // horizontalGradient with no start or end spans the whole drawn area, so the gradient
    // stretches across whatever width is passed in.
    Box(
        modifier = Modifier
            .width(width)
            .height(height)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFFA342D),
                        Color(0xFFFFAE7C)
                    )
                ),
                shape = RoundedCornerShape(cornerRadius)
            )
    )
}
