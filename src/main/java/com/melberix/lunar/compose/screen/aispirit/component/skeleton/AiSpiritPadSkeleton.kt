package com.melberix.lunar.compose.screen.aispirit.component.skeleton

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.melberix.live.R

@Composable
fun AiSpiritPadSkeleton(modifier: Modifier = Modifier) {
    // The caller's modifier wraps outside fillMaxSize and padding, so these insets only shrink the
    // content area. Unlike the phone skeleton, this one also has a top inset.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(R.dimen.pad_dp_30),
                top = dimensionResource(R.dimen.pad_dp_10),
                end = dimensionResource(R.dimen.pad_dp_30)
            )
    ) {

    }
}
