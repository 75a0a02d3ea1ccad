/*
 * Holds the two text strings of a last-teacher card.
 */
package com.melberix.lunar.homecourse.vm.state

data class LastTeacherCardState(
    val firstText: String,
    val secondText: String,
)
