/*
 * Selectable course header; only isSelected is var, so selection changes in place.
 */
package com.melberix.lunar.sourcespace.bean

data class ClassSelectHeadItem(
    val courseId: Long = 0,
    val title: String = "",
    var isSelected: Boolean = false
)
