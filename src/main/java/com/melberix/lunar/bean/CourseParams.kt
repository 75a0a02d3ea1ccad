package com.melberix.lunar.bean

/**
 * The package, term and course of a lesson, as the local progress records key them.
 */
class CourseParams @JvmOverloads constructor(
    var packageId: Long = 0,
    var term_id: Long = 0,
    var course_id: Long = 0
) : NoProguard
