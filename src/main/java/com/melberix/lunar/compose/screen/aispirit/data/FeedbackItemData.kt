/*
 * Mutable feedback option; its id defaults to a shared incrementing counter.
 */
package com.melberix.lunar.compose.screen.aispirit.data

data class FeedbackItemData(
    val id: Int = getItemId(),
    val title: String = "",
    val isOther: Boolean = false,
    var isSelected: Boolean = false
)
