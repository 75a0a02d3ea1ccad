/*
 * Shows a pager of items with an optional row or column of indicator boxes drawn over it.
 * ComposeBanner passes the items and scroll options to LoopPager and keeps the selected index in
 * remembered state, which LoopPager's page-change callback updates. BannerIndicator reads that
 * index and draws one box per item, with the selected box styled differently. For vertical
 * banners, getConvertIndicatorAlignment remaps the indicator alignment, and the per-side margins
 * are rotated the same way, so callers can describe placement as if the banner scrolled
 * horizontally.
 */
package com.melberix.lunar.compose.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melberix.live.R
import com.melberix.lunar.compose.component.pager.LoopPager

/**
 * @desc Banner with indicator and support loop scroll.
 */
@Composable
fun <T> ComposeBanner(
    items: List<T>,
    initialPage: Int = 0,
    isLoop: Boolean = true,
    isAutoScroll: Boolean = false,
    autoScrollInterval: Long = 3000,
    scrollTime: Int = 600,
    isHorizontalBanner: Boolean = true,
    changeAlphaWhenScroll: Boolean = true,
    minScrollAlpha: Float = 0.5f,
    isReverseScroll: Boolean = false,
    isShowIndicator: Boolean = true,
    indicatorNormalWidth: Dp = dimensionResource(R.dimen.dp_6),
    indicatorNormalHeight: Dp = dimensionResource(R.dimen.dp_6),
    indicatorNormalColor: Color = colorResource(id = R.color.color_80FFFFFF),
    indicatorSelectedWidth: Dp = dimensionResource(id = R.dimen.dp_15),
    indicatorSelectedHeight: Dp = dimensionResource(R.dimen.dp_6),
    indicatorSelectedColor: Color = colorResource(id = R.color.white),
    indicatorSpace: Dp = dimensionResource(R.dimen.dp_6),
    indicatorRadius: Dp = dimensionResource(R.dimen.dp_3),
    indicatorAlignment: Alignment = Alignment.BottomCenter,
    indicatorMargin: Dp = 0.dp,
    indicatorMarginLeft: Dp = 0.dp,
    indicatorMarginRight: Dp = 0.dp,
    indicatorMarginTop: Dp = 0.dp,
    indicatorMarginBottom: Dp = 0.dp,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    pageSize: PageSize = PageSize.Fill,
    beyondViewportPageCount: Int = 1,
    pageSpacing: Dp = 0.dp,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    userScrollEnabled: Boolean = true,
    reverseLayout: Boolean = false,
    key: ((Int) -> Any)? = null,
    snapPosition: SnapPosition = SnapPosition.Start,
    onPageChange: ((Int) -> Unit)? = null,
    onPagerStateCallback: (PagerState.() -> Unit)? = null,
    pageContent: @Composable (PagerScope.(T, Int) -> Unit),
) {
    // An empty list returns before any state or layout is created, so nothing is drawn, not even
    // the Box carrying the caller's modifier.
    if (items.isEmpty()) {
        return
    }

    // remember has no keys, so a later change to initialPage does not reset this value. Only the
    // wrapped onPageChange below writes it, so the indicator shows initialPage until LoopPager
    // reports a page.
    var currentIndex by remember { mutableIntStateOf(initialPage) }

    // The caller's modifier sizes this Box, and the pager fills it. The indicator is declared
    // after the pager, so it is drawn on top.
    Box(modifier = modifier) {
        // The onPageChange wrapper stores the index before forwarding it, so the indicator
        // recomposes even when the caller passes no callback.
        LoopPager(
            items = items,
            initialPage = initialPage,
            isLoop = isLoop,
            isAutoScroll = isAutoScroll,
            autoScrollInterval = autoScrollInterval,
            scrollTime = scrollTime,
            isReverseScroll = isReverseScroll,
            isHorizontalPager = isHorizontalBanner,
            changeAlphaWhenScroll = changeAlphaWhenScroll,
            minScrollAlpha = minScrollAlpha,
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
            pageSize = pageSize,
            beyondViewportPageCount = beyondViewportPageCount,
            pageSpacing = pageSpacing,
            verticalAlignment = verticalAlignment,
            horizontalAlignment = horizontalAlignment,
            userScrollEnabled = userScrollEnabled,
            reverseLayout = reverseLayout,
            snapPosition = snapPosition,
            key = key,
            onPageChange = {
                currentIndex = it
                onPageChange?.invoke(it)
            },
            onPagerStateCallback = onPagerStateCallback,
            pageContent = pageContent,
        )
        // A single item gets no indicator, because one dot could never change.
        if (isShowIndicator && items.size > 1) {
            // A positive indicatorMargin overrides all four per-side margins. Otherwise, vertical
            // banners rotate the sides: bottom becomes start, left becomes top, top becomes end
            // and right becomes bottom. For example, a vertical banner with indicatorMarginBottom
            // = 8.dp gets 8.dp of start padding, which matches BottomCenter being remapped to
            // CenterStart.
            BannerIndicator(
                itemSize = items.size,
                currentIndex = currentIndex,
                isHorizontalBanner = isHorizontalBanner,
                indicatorNormalWidth = indicatorNormalWidth,
                indicatorNormalHeight = indicatorNormalHeight,
                indicatorNormalColor = indicatorNormalColor,
                indicatorSelectedWidth = indicatorSelectedWidth,
                indicatorSelectedHeight = indicatorSelectedHeight,
                indicatorSelectedColor = indicatorSelectedColor,
                indicatorSpace = indicatorSpace,
                indicatorRadius = indicatorRadius,
                modifier = Modifier
                    .align(getConvertIndicatorAlignment(isHorizontalBanner, indicatorAlignment))
                    .padding(
                        start = if (indicatorMargin > 0.dp) indicatorMargin else if (isHorizontalBanner) indicatorMarginLeft else indicatorMarginBottom,
                        top = if (indicatorMargin > 0.dp) indicatorMargin else if (isHorizontalBanner) indicatorMarginTop else indicatorMarginLeft,
                        end = if (indicatorMargin > 0.dp) indicatorMargin else if (isHorizontalBanner) indicatorMarginRight else indicatorMarginTop,
                        bottom = if (indicatorMargin > 0.dp) indicatorMargin else if (isHorizontalBanner) indicatorMarginBottom else indicatorMarginRight,
                    ),
            )
        }
    }
}

/**
 * @desc Banner indicator.
 */
@Composable
fun BannerIndicator(
    itemSize: Int,
    currentIndex: Int,
    isHorizontalBanner: Boolean,
    indicatorNormalWidth: Dp = dimensionResource(R.dimen.dp_6),
    indicatorNormalHeight: Dp = dimensionResource(R.dimen.dp_6),
    indicatorNormalColor: Color = colorResource(id = R.color.color_80FFFFFF),
    indicatorSelectedWidth: Dp = dimensionResource(R.dimen.dp_12),
    indicatorSelectedHeight: Dp = dimensionResource(R.dimen.dp_6),
    indicatorSelectedColor: Color = colorResource(id = R.color.white),
    indicatorSpace: Dp = dimensionResource(R.dimen.dp_4),
    indicatorRadius: Dp = dimensionResource(R.dimen.dp_3),
    modifier: Modifier = Modifier,
) {
    // The Row and Column branches share this lambda, so the boxes are built the same way in either
    // orientation. For example, with itemSize 3 and currentIndex 1, the middle box gets the
    // selected width, height and color and the other two get the normal ones. clip comes before
    // background so the color is painted inside the rounded shape.
    val content: @Composable () -> Unit = {
        for (i in 0 until itemSize) {
            // A currentIndex outside 0 until itemSize matches no box, and every dot is drawn in
            // the normal style.
            val isSelected = currentIndex == i
            Box(
                modifier = Modifier
                    .width(if (isSelected) indicatorSelectedWidth else indicatorNormalWidth)
                    .height(if (isSelected) indicatorSelectedHeight else indicatorNormalHeight)
                    .clip(RoundedCornerShape(indicatorRadius))
                    .background(if (isSelected) indicatorSelectedColor else indicatorNormalColor)
            )
        }
    }
    // The row aligns its boxes to the top, so a selected box that is taller or shorter than the
    // others still shares their top edge. The column aligns its boxes to the start edge for the
    // same reason.
    if (isHorizontalBanner) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(indicatorSpace),
            verticalAlignment = Alignment.Top,
        ) {
            content()
        }
    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(indicatorSpace),
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

/**
 * @desc Convert indicator alignment when the banner is horizontal scroll or vertical scroll.
 */
fun getConvertIndicatorAlignment(isHorizontalBanner: Boolean, alignment: Alignment): Alignment {
    // Horizontal banners use the alignment exactly as given.
    if (isHorizontalBanner) {
        return alignment
    }
    // The nine standard positions are turned a quarter turn so each side maps to the side a
    // vertical banner uses. For example, BottomCenter, the default, becomes CenterStart, so the
    // dots stand in a column at the middle of the start edge. Any other alignment is returned
    // unchanged.
    return when (alignment) {
        Alignment.TopStart -> Alignment.TopEnd
        Alignment.TopCenter -> Alignment.CenterEnd
        Alignment.TopEnd -> Alignment.BottomEnd

        Alignment.CenterStart -> Alignment.TopCenter
        // Center is the only standard position that maps to itself.
        Alignment.Center -> Alignment.Center
        Alignment.CenterEnd -> Alignment.BottomCenter

        Alignment.BottomStart -> Alignment.TopStart
        Alignment.BottomCenter -> Alignment.CenterStart
        Alignment.BottomEnd -> Alignment.BottomStart

        else -> alignment
    }
}
