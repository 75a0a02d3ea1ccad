/*
 * Describes one configured entry: text, two router and image pairs, nested items and a mutable
 * totalCredits string.
 */
package com.melberix.lunar.bean.mine

data class AutoConfigBean(
    val id: String?,
    val type: String?,
    val text: String?,
    val subRouter: String?,
    val subImgUrl: String?,
    val allRouter: String?,
    val allImgUrl: String?,
    var totalCredits: String?,
    val items: List<ItemBean>?
)
