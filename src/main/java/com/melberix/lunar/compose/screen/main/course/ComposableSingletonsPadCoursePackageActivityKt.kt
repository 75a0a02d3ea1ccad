/*
 * Holds one shared composable lambda that renders the pad course package page, so callers can
 * reuse that single instance instead of building a new lambda.
 */
package com.melberix.lunar.compose.screen.main.course

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.melberix.lunar.compose.screen.main.course.component.CoursePackagePadPage

@Suppress("ktlint")
internal object `ComposableSingletons$PadCoursePackageActivityKt` {
    internal var lambda_1: ComposableLambda = composableLambdaInstance(-172429, false, @Composable {
        CoursePackagePadPage()
    })
}
