/*
 * Holds one home-page brand component: its position, title and brand list, with type passed to
 * CommonUiComponent.
 */
package com.melberix.lunar.bean

import androidx.annotation.Keep
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

@Keep
data class HomeBrandComponent(
    val type: String,

  /*
组件位置
*/
    var compIndex: Int = 0,

    var title: String? = null,

    var homeBrandList: List<HomeBrandItem>? = null
) : CommonUiComponent(type)
