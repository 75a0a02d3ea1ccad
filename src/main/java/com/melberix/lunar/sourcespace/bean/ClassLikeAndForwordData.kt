/*
 * Immutable like and forward counts, each paired with a boolean flag.
 */
package com.melberix.lunar.sourcespace.bean

data class ClassLikeAndForwordData(
    val nLikes: Int,
    val nForward: Int,
    val wasLikes: Boolean,
    val wasForward: Boolean,
)
