/*
 * Wraps the back request as a no-argument function object that forwards a Back effect to the
 * course package view model.
 */
package com.melberix.lunar.compose.screen.main.course.component

import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.viewmodel.CoursePackageViewModel

internal class BackAction(private val viewModel: CoursePackageViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.sendEffect(CoursePackageEffect.Back)
    }
}
