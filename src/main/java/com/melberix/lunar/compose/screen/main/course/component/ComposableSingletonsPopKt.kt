/*
 * Holds two shared composable lambdas that render the same white, medium-weight start-now label.
 * They differ only in the dimension resource used for font size.
 */
package com.melberix.lunar.compose.screen.main.course.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.melberix.compose.component.dimensionResourceToSp
import com.melberix.live.R

/**
 * pop 中复用的 Composable lambda
 */
object ComposableSingletonsPopKt {
    /**
     * Font size is the dp_13 dimension, converted to sp by dimensionResourceToSp.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.video_check_start_now),
            color = colorResource(R.color.white),
            fontSize = dimensionResourceToSp(R.dimen.dp_13),
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * This is identical to lambda_1 except that it reads pad_dp_13, so any change to text, color
     * or weight must be made in both.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.video_check_start_now),
            color = colorResource(R.color.white),
            fontSize = dimensionResourceToSp(R.dimen.pad_dp_13),
            fontWeight = FontWeight.Medium
        )
    }
}
