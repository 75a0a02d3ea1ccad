/*
 * A titled, tagged group of NewCourseItem; title and tag default empty.
 */
package com.melberix.lunar.bean

import androidx.annotation.Keep

@Keep
data class HomeCourseListItem(

    val title: String? = "",//分组标题
    val tag: String? = "",
    val items: List<NewCourseItem>? = null
)
