/*
 * Describes one home card and derives from its type a background start color, a fallback icon
 * resource id, a fallback background resource id and a display name, all recomputed on each read.
 * The type values are listed on the type field below.
 */
package com.melberix.lunar.homecourse.vm.state

import android.graphics.Color

/**
 * 首页卡片列表数据
 */
data class FunAreaCardState(
    val title: String,//卡片主标题
    val iconUrl: String,//卡片图标
    val type: Int,//卡片类型 类型 1:测评中心，2:源码空间站，3:训练中心，4:打字游戏
    val router: String,
    val warmMsg: String,
) {
    /**
     * As with defaultIc and defaultBg, only types 2 and 4 get their own value; type 1, type 3 and
     * any other value share the else branch. The color string is parsed again on each read.
     */
    val bgStartColor
        get() = if (type == 2) {
            Color.parseColor("#BFF8F0FF")
        } else if (type == 4) {
            Color.parseColor("#BFEDFFFD")
        } else {
            Color.parseColor("#BFFEFFEE")
        }

    // 默认图标资源 id
    val defaultIc
        get() = if (type == 2) {
            2131624156
        } else if (type == 4) {
            2131624158
        } else {
            2131624152
        }


    // 默认背景资源 id
    val defaultBg
        get() = if (type == 2) {
            2131624157
        } else if (type == 4) {
            2131624159
        } else {
            2131624153
        }

    /**
     * Any type other than 2, 3 or 4, not only 1, falls back to the type-1 name.
     */
    val typeName: String
        get() = when (type) {
            2 -> "源码空间站"
            3 -> "训练中心"
            4 -> "打字游戏"
            else -> "测评中心"
        }
}
