/*
 * Nullable image URL and jump route for one ad module.
 */
package com.melberix.cmadview

data class AdModule4(
    val iconUrl: String?,//图片
    val jumpUrl: String?//跳转路由
)
