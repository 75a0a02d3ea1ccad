/*
 * Groups a titled list of HomeWorkItem cards and hands its type, "homeWorks" by default, to
 * CommonUiComponent.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * homeWorksId takes System.nanoTime() at construction, while copy() keeps the existing id.
 */
data class HomeWorksComponent(
    val type: String = "homeWorks",
    var compIndex: Int = 0,
    val homeWorksId:Long = System.nanoTime(),//唯一id
    var title: String? = null,    //标题
    val moreUrl:String? = null,   //更多链接
    val tag:String?=null,
    var homeWorkList: MutableList<HomeWorkItem>? = null  //作品列表
) : CommonUiComponent(type)
