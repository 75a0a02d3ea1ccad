/*
 * Image view that clips its drawing to a rounded rectangle whose four corners take separate radii
 * in pixels.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可分别设置四个角圆角半径的图片
 */
class RoundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Path.addRoundRect takes an x and a y radius for each corner, clockwise from top-left;
     * setRound writes both equal, so the corners are circular.
     */
    private val radii = FloatArray(8)
    private val path = Path()
    private val rect = RectF()

    fun setRound(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii[0] = topLeft; radii[1] = topLeft
        radii[2] = topRight; radii[3] = topRight
        radii[4] = bottomRight; radii[5] = bottomRight
        radii[6] = bottomLeft; radii[7] = bottomLeft
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // All-zero radii, the initial state, skip the path and the clip.
        if (radii.any { it > 0f }) {
            rect.set(0f, 0f, width.toFloat(), height.toFloat())
            path.reset()
            path.addRoundRect(rect, radii, Path.Direction.CW)
            // save and restore keep the clip from reaching later drawing on this canvas.
            canvas.save()
            canvas.clipPath(path)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
