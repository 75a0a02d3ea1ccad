/*
 * Pairs a typed UI component with an optional list of banner items.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * Forwards type to CommonUiComponent's constructor; only extendBannerList has a default, null.
 */
data class ExtendBannerComponent(
    val typeId: Int,
    val type: String,
    val extendBannerId: String?,
    var statOrder: String?,
    var extendBannerList: List<ExtendBannerItem>? = null
) : CommonUiComponent(type)
