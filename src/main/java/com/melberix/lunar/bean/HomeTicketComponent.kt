/*
 * Describes a ticket card as a UI component with optional title, subtitle, image and award fields.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * Its type defaults to the /course/detail path, unlike the plain names the other components use.
 */
data class HomeTicketComponent(
    val type: String = "/course/detail",
    val title: String? = null,
    val subTitle: String? = null,
    val imgUrl: String? = null,
    //奖项名
    val psgName: String? = null,
    //上榜感言
    val psgMsg: String? = null
) : CommonUiComponent(type)
