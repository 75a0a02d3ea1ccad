package com.melberix.lunar.compose.screen.main.mine.data

/**
 *@Description 图文
 **/
data class GraphicsTextItemState(
    val title: String = "",
    val icon: Any = "",
    val router: String? = null
)
