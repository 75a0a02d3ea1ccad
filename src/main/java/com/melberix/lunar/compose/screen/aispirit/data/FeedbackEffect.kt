/*
 * One-shot outcomes for the feedback screen: submit selections with comment, focus input, overload
 * toast, dismiss.
 */
package com.melberix.lunar.compose.screen.aispirit.data

sealed class FeedbackEffect{
    data class OnFeedbackSubmitted(val selectedList:MutableList<String>,val comment: String): FeedbackEffect()
    object FocusCommentField:FeedbackEffect()
    object OverloadToast:FeedbackEffect()
    object Dismiss:FeedbackEffect()
}
