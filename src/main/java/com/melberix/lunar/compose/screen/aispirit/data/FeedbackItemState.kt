/*
 * Display-ready option holding a resolved title color and two border colors.
 */
package com.melberix.lunar.compose.screen.aispirit.data

import androidx.compose.ui.graphics.Color

data class FeedbackItemState(
    val id: Int,
    val title: String,
    val titleColor: Color,
    val borderColor: List<Color>
)
