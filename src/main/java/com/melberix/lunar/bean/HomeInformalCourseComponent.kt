package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * 首页 非正式课程包
 */
data class HomeInformalCourseComponent(
    val type: String,
    var compIndex: Int = 0,
    var  homeInformalCourseList : MutableList<HomeInformalCourseItem>? = null
) :  CommonUiComponent(type)
