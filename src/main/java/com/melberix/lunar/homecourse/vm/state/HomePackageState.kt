/*
 * Package state: None, or Success wrapping a CoursePackageState.
 */
package com.melberix.lunar.homecourse.vm.state

sealed class HomePackageState {
    object None : HomePackageState()
    data class Success(val coursePackageState: CoursePackageState) : HomePackageState()
}
