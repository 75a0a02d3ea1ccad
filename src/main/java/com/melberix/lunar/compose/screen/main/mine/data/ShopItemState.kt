/*
 * One shop entry in a shop section, holding its titles, count, icon, router and goods as
 * image-text items.
 */
package com.melberix.lunar.compose.screen.main.mine.data

data class ShopItemState(
    val type: ShopType?,
    val title: String,
    val subTitle: String,
    val count: String,
    val icon: Any,
    val router: String?,
    private val actionTitle: String,
    val goodsList: List<GraphicsTextItemState>
)
