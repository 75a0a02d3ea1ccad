/*
 * Records a layout's window bounds as an Android Rect in shared Compose state.
 */
package com.melberix.lunar.compose.screen.main.course.component

import android.graphics.Rect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

internal class ContainerRectAction(private val containerRect: MutableState<Rect>) :
    (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        val position = coordinates.positionInWindow()
        val size = coordinates.size
        // Float coordinates are truncated by toInt, so a box at x 10.7 with width 100 gives left
        // 10 and right 110.
        containerRect.value = Rect(
            position.x.toInt(),
            position.y.toInt(),
            (position.x + size.width).toInt(),
            (position.y + size.height).toInt()
        )
    }
}
