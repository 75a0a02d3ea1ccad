/*
 * Holds one shared composable lambda that draws the service-error icon at a fixed size, so callers
 * reuse a single instance.
 */
package com.melberix.lunar.compose.screen.main.course.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.melberix.live.R

/**
 * CourseStatusPad 中复用的 Composable lambda
 */
object ComposableSingletonsCourseStatusPadKt {
    /**
     * The String argument is ignored. A null content description marks the image as decorative for
     * accessibility.
     */
    internal val lambda_1: @Composable (String) -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_course_error_service),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.pad_dp_17))
        )
    }
}
