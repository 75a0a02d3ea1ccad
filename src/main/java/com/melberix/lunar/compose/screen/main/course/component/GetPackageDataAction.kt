/*
 * Wraps a request to load package data as a no-argument function that sends the GetPackageData
 * intent to the view model.
 */
package com.melberix.lunar.compose.screen.main.course.component

import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEvent
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel

internal class GetPackageDataAction(private val viewModel: CoursePackageViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.sendIntent(CoursePackageEvent.GetPackageData)
    }
}
