/*
 * Lays out five white placeholder bars in a top-aligned column, with widths scaled against a
 * 303-unit reference width. Heights and gaps come from unscaled dimension resources.
 * AiSpiritPhoneSkeleton wraps the shared aiSpiritPhoneSkeletonBars lambda in a full-size
 * BoxWithConstraints padded only at start and end, so the bars begin at the top edge. Unlike the
 * 562-unit layout, two bars span the full inner width, and every animMaxWidth is that full width.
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
 * Only horizontal padding is applied, and it sits in the modifier before measurement. The maxWidth
 * inside the lambda is therefore the width between the two dp_36 insets.
 */
@Composable
fun AiSpiritPhoneSkeleton(modifier: Modifier = Modifier) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(R.dimen.dp_36),
                end = dimensionResource(R.dimen.dp_36)
            ),
        content = aiSpiritPhoneSkeletonBars
    )
}

// Placeholder bars whose widths scale with the available width against a 303-unit layout.
internal val aiSpiritPhoneSkeletonBars: @Composable (BoxWithConstraintsScope.() -> Unit) = {
    val boxWidth = maxWidth
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With maxWidth 303.dp this bar is 83.dp; at 606.dp it doubles to 166.dp, because Dp
        // arithmetic keeps fractions rather than truncating.
        CvSkeletonCompose(
            width = boxWidth * 83 / 303,
            height = dimensionResource(R.dimen.dp_24),
            color = Color.White,
            animMaxWidth = boxWidth
        )
        // The second and third bars use boxWidth directly, the 303/303 case, so they fill the
        // padded width.
        CvSkeletonCompose(
            height = dimensionResource(R.dimen.dp_24),
            width = boxWidth,
            color = Color.White,
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_20)),
            animMaxWidth = boxWidth
        )
        CvSkeletonCompose(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_12)),
            width = boxWidth,
            height = dimensionResource(R.dimen.dp_24),
            color = Color.White,
            animMaxWidth = boxWidth
        )
        // Here 202/303 is two thirds, so a maxWidth of 300.dp gives a 200.dp bar.
        CvSkeletonCompose(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_12)),
            width = boxWidth * 202 / 303,
            height = dimensionResource(R.dimen.dp_24),
            color = Color.White,
            animMaxWidth = boxWidth
        )
        // The closing bar repeats the first bar's 83/303 width but uses the shorter dp_16 height.
        CvSkeletonCompose(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_12)),
            width = boxWidth * 83 / 303,
            height = dimensionResource(R.dimen.dp_16),
            color = Color.White,
            animMaxWidth = boxWidth
        )

    }
}
