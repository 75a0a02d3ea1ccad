/*
 * Wraps a nullable list of course groups as one component, passing type to CommonUiComponent.
 */
package com.melberix.lunar.bean

import androidx.annotation.Keep
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

@Keep
data class HomeCourseComponent(

    val type: String,

    //课程
    var homeCourseList: List<HomeCourseListItem>? = null

) : CommonUiComponent(type)
