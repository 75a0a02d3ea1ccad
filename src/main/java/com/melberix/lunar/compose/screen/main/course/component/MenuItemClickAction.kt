/*
 * Turns a menu item index into a MenuItemClick intent for the course package view model, as an
 * (Int) -> Unit callback.
 */
package com.melberix.lunar.compose.screen.main.course.component

import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEvent
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel

internal class MenuItemClickAction(private val viewModel: CoursePackageViewModel) :
    (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.sendIntent(
            CoursePackageEvent.MenuItemClick(index)
        )
    }
}
