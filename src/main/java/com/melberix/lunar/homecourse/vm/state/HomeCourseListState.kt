/*
 * Course-list state: Loading, or Success with untyped cards, the last unlocked index and an
 * optional Long.
 */
package com.melberix.lunar.homecourse.vm.state

sealed class HomeCourseListState {
    object Loading : HomeCourseListState()

    data class Success(
        val courseCardList: List<Any>,
        val lastUnlockIndex: Int,
        val firstHasBeginTimeNotUnlockCourse: Long?
    ) : HomeCourseListState()
}
