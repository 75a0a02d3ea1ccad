/*
 * Holds one extended-video section (titles, more link, image, item list and stat fields) and
 * passes type to the CommonUiComponent base.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class ExtendVideoComponent(
    val typeId: Int,
    val type: String,
    var firstTitle: String? = null,
    var secondTitle: String?=null,
    var moreUrl: String?=null,
    var imgUrl: String?=null,
    var extendVideoList: List<ExtendVideoItem>?=null,

    var statId: String?=null,
    var statTitle: String?,
    var statSubTitle: String?,
    var statType: String?,
    var statOrder: String?,
    var statPicUrl: String?,
    var statUrl: String?,
    var statPageVersion: String?,
    ) :
    CommonUiComponent(type)
