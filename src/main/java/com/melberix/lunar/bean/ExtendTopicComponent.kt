/*
 * UI component data for a topic card with two titles, a resource URL, a router and stat fields
 * describing the topic.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

data class ExtendTopicComponent(
    val typeId: Int,
    val type: String,
    var firstTitle: String? = null,
    var secondTitle: String? = null,
    var resourceUrl: String? = null,
    var router: String? = null,
    var statId: String? = null, //话题id
    var statTitle: String?,//话题标题
    var statSubTitle: String?,//话题子标题
    var statType: String?,//话题卡片视频 图片
    var statOrder: String?,//话题在当前区域第几个
    var statPicUrl: String?,//话题图
    var statUrl: String?,//话题地址
    var statPageVersion: String?
) : CommonUiComponent(type)
