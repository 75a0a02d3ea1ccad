/*
 * Carries a titled list of Python items as a UI component whose type the caller must supply.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * compIndex, title and titleTips are mutable and can be set after construction, and homePythonList
 * may be null.
 */
data class HomePythonComponent(
    val type: String,
    var compIndex: Int = 0,
    var title: String = "",
    var titleTips: String = "",
    var homePythonList: List<Python>?
) : CommonUiComponent(type)
