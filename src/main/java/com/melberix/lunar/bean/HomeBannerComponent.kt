package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * Description: 轮播模块
 */
data class HomeBannerComponent(
    val type: String,
    var compIndex: Int = 0,
    val homeBannerId: Long = System.nanoTime(),
    var homeBannerList: List<NewBanner>? = null
) : CommonUiComponent(type)
