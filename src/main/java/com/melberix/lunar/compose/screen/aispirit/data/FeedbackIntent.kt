/*
 * User actions: select an item by id, submit, or type a comment.
 */
package com.melberix.lunar.compose.screen.aispirit.data

sealed class FeedbackIntent{
    data class Select(val id: Int): FeedbackIntent()
    object Submit: FeedbackIntent()
    data class KeyBoardInput(val comment: String): FeedbackIntent()
}
