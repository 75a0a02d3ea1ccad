/*
 * Holds per-device image resources, caption text and an optional back callback.
 */
package com.melberix.lunar.compose.component.load

data class CommonLoadEmptyParams(
    val phoneImageResId : Int,
    val padImageResId : Int,
    val emptyText : String,
    val onBackClick : (()-> Unit)? = null
)
