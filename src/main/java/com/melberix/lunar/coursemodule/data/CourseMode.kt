package com.melberix.lunar.coursemodule.data

/**
 * How a course is entered: normally, as a preview, or from a scanned live-class code.
 */
enum class CourseMode {
    TYPE_NORMAL,
    TYPE_PRE_VIEW,
    TYPE_SCAN_LIVE
}
