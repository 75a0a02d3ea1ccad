/*
 * Holds a step's visit record: its term, course, package, lesson and step ids, its visit times as
 * a list of int arrays, and the course length.
 */
package com.melberix.lunar.coursemodule.utils.reportdata

import com.melberix.lunar.bean.NoProguard

data class ReportEffectiveData(var termId: Long?,
                               var courseId: Long?,
                               var packageId: Long?,
                               var linkId: Long?,
                               var stepId: String?,
                               var visitTimes: List<IntArray>?,
                               var courseLength: Long?) : NoProguard
