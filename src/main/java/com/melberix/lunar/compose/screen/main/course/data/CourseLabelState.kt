/*
 * Holds integer ids for a label's text, text color and background.
 */
package com.melberix.lunar.compose.screen.main.course.data

data class CourseLabelState(
    val labelTextId: Int,
    val labelTextColorId: Int,
    val labelBgColorId: Int,
)
