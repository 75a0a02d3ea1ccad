/*
 * Titled list of Graph; homeGraphList may be null but has no default, so every caller must pass
 * it, even as null.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class HomeGraphComponent(
    val type: String,
    var compIndex: Int = 0,
    var title: String = "",
    var titleTips: String = "",
    var homeGraphList: List<Graph>?
) : CommonUiComponent(type)
