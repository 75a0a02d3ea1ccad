/*
 * Orders course items by ascending countDownTime; compareValues places null before any non-null
 * value.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.bean.CourseItem

internal class CourseItemCountDownComparator : Comparator<CourseItem> {
    override fun compare(p0: CourseItem, p1: CourseItem): Int = compareValues(
        p0.countDownTime,
        p1.countDownTime
    )
}
