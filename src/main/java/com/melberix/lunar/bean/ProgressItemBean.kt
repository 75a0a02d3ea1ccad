/*
 * Immutable holder for one titled progress entry, its colors and totals.
 */
package com.melberix.lunar.bean

data class ProgressItemBean(
    val title: String,
    val progressColor: Int,
    val progressBackgroundColor: Int,
    val progress: Int,
    val totalProgress: Int
)
