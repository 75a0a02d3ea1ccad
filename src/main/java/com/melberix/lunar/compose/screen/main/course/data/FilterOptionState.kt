/*
 * Describes one filter option by its integer id, display name and selection flag.
 */
package com.melberix.lunar.compose.screen.main.course.data

data class FilterOptionState(
    val id: Int,
    val name: String,
    val isSelected: Boolean,
)
