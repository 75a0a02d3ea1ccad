/*
 * Ties a package attribute index and a package index to egg data keyed by course id.
 */
package com.melberix.lunar.homecourse.vm.state

import com.melberix.lunar.sourceegg.bean.CourseEggData

data class CourseSourceEggTagState(
    val packageAttributeIndex: Int,
    val packageIndex: Int,
    val tagCourseIdsMap: Map<Long, CourseEggData>
)
