/*
 * Display state for the page, including input hint and submit flags.
 */
package com.melberix.lunar.compose.screen.aispirit.data

data class FeedbackPageState(
    val titles: List<FeedbackItemState> = listOf(),
    val comment: String = "",
    val showInputHint: Boolean = false,
    val submitEnabled: Boolean = false,

)
