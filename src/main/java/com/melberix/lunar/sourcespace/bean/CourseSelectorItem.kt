/*
 * Selector entry that pairs a display name with a selected flag; both have defaults.
 */
package com.melberix.lunar.sourcespace.bean

data class CourseSelectorItem(
        val name: String = "",
        val isSelected: Boolean = false
)
