/*
 * Mutable holder for a course's workbook assignments, null by default.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.CourseMaterialWorkResponse

data class CourseMaterialData(
    //练习册作业
    var courseMaterialWork: MutableList<CourseMaterialWorkResponse>? = null
)
