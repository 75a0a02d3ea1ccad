/*
 * Nullable button title and jump route for one ad module.
 */
package com.melberix.cmadview

data class AdModule6(
    val buttonTitle: String?,//按钮标题
    val jumpUrl: String?//跳转路由
)
