/*
 * Package index paired with a nullable handleTagCourseId.
 */
package com.melberix.lunar.homecourse.vm.state

data class LastStudyTagState(
    val packageIndex: Int,
    val handleTagCourseId: Long?
)
