package com.melberix.lunar.compose.screen.aispirit.component.skeleton

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.melberix.live.R

@Composable
fun AiSpiritPhoneSkeleton(modifier: Modifier = Modifier) {
    // Only the start and end sides are inset, so content sits flush with the top edge. The
    // caller's modifier still wraps outside.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(R.dimen.dp_36),
                end = dimensionResource(R.dimen.dp_36)
            )
    ) {

    }
}
