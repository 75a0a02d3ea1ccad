/*
 * Raw page model: a mutable list of options plus the typed comment.
 */
package com.melberix.lunar.compose.screen.aispirit.data

data class FeedbackPageData(
    val titles:MutableList<FeedbackItemData>  = mutableListOf(),
    val comment: String = ""
)
