/*
 * Unlike the formal course list, the HomeGraphicalCourseItem list here is required and non-null;
 * compIndex starts at 0 and type goes to CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeGraphicalCourseComponent(
    val type: String,
    var compIndex: Int = 0,
    var homeGraphicalCourseList: List<HomeGraphicalCourseItem>
) : CommonUiComponent(type)
