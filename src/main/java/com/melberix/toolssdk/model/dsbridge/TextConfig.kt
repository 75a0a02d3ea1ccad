/*
 * Text item with optional image URL and type, plus a mutable selection flag. A null type never
 * counts as global, and the check is a case-insensitive prefix match, so "GlobalX" counts.
 */
package com.melberix.toolssdk.model.dsbridge

data class TextConfig(
    val text: String?,
    val imageUrl: String?,
    val type: String?,
    var isSelected: Boolean = false
) {
    // 判断变量是否是全局变量
    fun isGlobalVariable() = type?.startsWith("global", ignoreCase = true) ?: false
}
