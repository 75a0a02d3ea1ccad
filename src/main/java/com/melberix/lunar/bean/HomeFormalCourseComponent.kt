/*
 * Holds an optional HomeFormalCourseItem list and a mutable compIndex starting at 0; type has no
 * default, so callers must supply it.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeFormalCourseComponent(
    val type: String,
    var compIndex: Int = 0,
    var homeFormalCourseList: List<HomeFormalCourseItem>? = null
) : CommonUiComponent(type)
