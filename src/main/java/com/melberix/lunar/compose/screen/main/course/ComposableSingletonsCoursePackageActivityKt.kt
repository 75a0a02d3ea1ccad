/*
 * Holds one shared composable lambda that renders the phone course package page, so callers can
 * reuse that single instance instead of building a new lambda.
 */
package com.melberix.lunar.compose.screen.main.course

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.melberix.lunar.compose.screen.main.course.component.CoursePackagePhonePage

@Suppress("ktlint")
internal object `ComposableSingletons$CoursePackageActivityKt` {
    internal var lambda_1: ComposableLambda = composableLambdaInstance(-1679086399, false, @Composable {
        CoursePackagePhonePage()
    })
}
