/*
 * Provides two course page entry points that wrap their content in CommonTheme with the same
 * three-color background list. The phone page calls CoursePackagePageContent directly, while the
 * pad page invokes a shared composable lambda.
 */
package com.melberix.lunar.compose.screen.main.course.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.melberix.compose.component.CommonTheme

/**
 * Phone 课程页面
 */
@Composable
fun CoursePackagePhonePage() {
    // The colors are resolved from resources on each composition and passed to CommonTheme in list
    // order.
    CommonTheme(bgColorIdList = listOf(
        colorResource(id = com.melberix.live.R.color.color_ff70793f),
        colorResource(id = com.melberix.live.R.color.color_ff8dc142),
        colorResource(id = com.melberix.live.R.color.colorF4FBE9)
    )) {
        CoursePackagePageContent()
    }
}

/**
 * Pad 课程页面
 */
@Composable
fun CoursePackagePadPage() {
    CommonTheme(bgColorIdList = listOf(
        colorResource(id = com.melberix.live.R.color.color_ff70793f),
        colorResource(id = com.melberix.live.R.color.color_ff8dc142),
        colorResource(id = com.melberix.live.R.color.colorF4FBE9)
    )) {
        // Content comes from lambda_2 instead of CoursePackagePageContent.
        ComposableSingletonsCoursePackagePageKt.lambda_2()
    }
}
