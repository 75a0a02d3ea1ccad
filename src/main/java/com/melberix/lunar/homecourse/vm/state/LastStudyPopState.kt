/*
 * Last-study popup state: Dismiss, or Show with course id, name and last-study flag.
 */
package com.melberix.lunar.homecourse.vm.state

sealed class LastStudyPopState {
    object Dismiss : LastStudyPopState()
    data class Show(
        val courseId: Long,
        val courseName: String,
        val isLastStudy: Boolean
    ) : LastStudyPopState()
}
