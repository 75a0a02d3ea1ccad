package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * 开学季模块  - 配音秀
 */
data class ExtendAudioComponent(
    val typeId: Int,
    val type: String,
    var firstTitle: String? = null,
    var secondTitle: String? = null,
    var moreUrl: String? = null,
    var imgUrl: String? = null,
    var extendAudioList: List<ExtendAudioItem>? = null,
    var statId: String? = null, // 组件id
    var statTitle: String?, // 标题
    var statSubTitle: String?, // 副标题
    var statType: String?, // 推荐类型
    var statOrder: String?, // 坑位
    var statPicUrl: String?, // 封面位置
    var statUrl: String?, //大家都在配什么专用（标注动作）
    var statPageVersion: String?,//页面版本
) : CommonUiComponent(type)
