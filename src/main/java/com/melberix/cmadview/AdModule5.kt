package com.melberix.cmadview

/**
 * Every field may be null, so users must cope with an absent title, icon, button text or route.
 */
data class AdModule5(
    val title: String?,//主标题
    val iconUrl: String?,//图标地址
    val buttonTitle: String?,//按钮标题
    val jumpUrl: String?//跳转路由
)
