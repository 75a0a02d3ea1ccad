/*
 * Holds two length strings and an optional, replaceable ActualTimeControlComonent reference.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.coursemodule.view.ActualTimeControlComonent

class CoursePlayLength(
    val courseLength: String,
    val playLength: String,
    var actualTimeControlComonent: ActualTimeControlComonent? = null
)
