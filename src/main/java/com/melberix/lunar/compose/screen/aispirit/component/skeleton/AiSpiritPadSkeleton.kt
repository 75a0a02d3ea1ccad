/*
 * Lays out five white placeholder bars in a top-aligned column. Each bar's width is a fixed
 * fraction of the space left after horizontal padding. AiSpiritPadSkeleton supplies a padded,
 * full-size BoxWithConstraints and hands it the shared aiSpiritPadSkeletonBars lambda. That lambda
 * reads maxWidth from the scope and scales it against a 562-unit reference width. Bar heights and
 * the gaps between bars come from dimension resources and do not scale.
 */
package com.melberix.lunar.compose.screen.aispirit.component.skeleton

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.melberix.live.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.melberix.compose.component.CvSkeletonCompose

/**
 * The padding sits in the modifier ahead of measurement, so the maxWidth the bars read is the
 * width between the start and end insets. The top inset only moves the column down and does not
 * change any width.
 */
@Composable
fun AiSpiritPadSkeleton(modifier: Modifier = Modifier) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(R.dimen.pad_dp_30),
                top = dimensionResource(R.dimen.pad_dp_10),
                end = dimensionResource(R.dimen.pad_dp_30)
            ),
        content = aiSpiritPadSkeletonBars
    )
}

// Placeholder bars whose widths scale with the available width against a 562-unit layout.
internal val aiSpiritPadSkeletonBars: @Composable (BoxWithConstraintsScope.() -> Unit) = {
    val boxWidth = maxWidth
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Worked example: with maxWidth 281.dp this bar is 281 * 83 / 562 = 41.5.dp. Dp arithmetic
        // keeps the fraction, so the division does not truncate.
        CvSkeletonCompose(
            width = boxWidth * 83 / 562,
            height = dimensionResource(R.dimen.pad_dp_24),
            color = Color.White,
            animMaxWidth = boxWidth * 386 / 562
        )
        // Every bar passes the same animMaxWidth of 386/562 of the width, which matches the widest
        // bar. Changing the reference width means updating both the widths and this value.
        CvSkeletonCompose(
            height = dimensionResource(R.dimen.pad_dp_24),
            width = boxWidth * 386 / 562,
            color = Color.White,
            modifier = Modifier.padding(top = dimensionResource(R.dimen.pad_dp_20)),
            animMaxWidth = boxWidth * 386 / 562
        )
        CvSkeletonCompose(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.pad_dp_12)),
            width = boxWidth * 386 / 562,
            height = dimensionResource(R.dimen.pad_dp_24),
            color = Color.White,
            animMaxWidth = boxWidth * 386 / 562
        )
        CvSkeletonCompose(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.pad_dp_12)),
            width = boxWidth * 257 / 562,
            height = dimensionResource(R.dimen.pad_dp_24),
            color = Color.White,
            animMaxWidth = boxWidth * 386 / 562
        )
        // The closing bar is both narrower and shorter than the others, using the 16 height
        // resource instead of 24.
        CvSkeletonCompose(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.pad_dp_12)),
            width = boxWidth * 106 / 562,
            height = dimensionResource(R.dimen.pad_dp_16),
            color = Color.White,
            animMaxWidth = boxWidth * 386 / 562
        )

    }
}
