/*
 * Integer codes for live-lesson states: prepare, coming, begin and break.
 */
package com.melberix.lunar.bean.course

object LiveCourseStatus {
    const val STATUS_PREPARE = 1
    const val STATUS_COMING = 2
    const val STATUS_BEGIN = 3
    const val STATUS_BREAK = 4

}
