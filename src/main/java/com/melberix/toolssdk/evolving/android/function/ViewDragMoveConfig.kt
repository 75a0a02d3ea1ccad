/*
 * Immutable data class holding four float margins for a view drag move.
 */
package com.melberix.toolssdk.evolving.android.function

data class ViewDragMoveConfig(
    val leftMargin: Float,
    val rightMargin: Float,
    val topMargin: Float,
    val bottomMargin: Float
) {
    companion object
}
