/*
 * Holds the whole-page state; every field has a default, so PackagePageState() is a valid starting
 * value.
 */
package com.melberix.lunar.compose.screen.main.course.data

data class PackagePageState(
    val selectOptionName: String = "",
    val packageItemStateList: List<PackageItemState> = emptyList(),
    val optionStateList: List<FilterOptionState> = emptyList(),
    val hideFilterOption: Boolean = true,
    val courseStatusState: CourseStatusState = CourseStatusState.LOADING
)
