package com.melberix.lunar.homecourse.ui.ext

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * The frame of a selected course card: a rounded border of [borderWidth] in a diagonal gradient,
 * and, over its four corners, brackets [highlightLength] thicker that run [horizontalInset] along
 * the top and bottom edges and [verticalInset] along the sides.
 */
class GradientBorderDrawable(
    private val cornerRadius: Int,
    private val borderWidth: Int,
    private val highlightLength: Int,
    private val verticalInset: Int,
    private val horizontalInset: Int,
    private val gradientColors: IntArray,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()
    private val corners = Path()

    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty) return
        paint.shader = LinearGradient(
            bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(),
            gradientColors, null, Shader.TileMode.CLAMP
        )
        val thick = (borderWidth + highlightLength).toFloat()
        // Both strokes are inset by half the thick one, so the brackets sit on the thin border.
        rect.set(bounds)
        rect.inset(thick / 2, thick / 2)
        val r = cornerRadius.toFloat()
        paint.strokeWidth = borderWidth.toFloat()
        canvas.drawRoundRect(rect, r, r, paint)

        val h = horizontalInset.toFloat()
        val v = verticalInset.toFloat()
        corners.reset()
        // Each bracket starts on the side, turns through the corner arc and ends on the top/bottom.
        corners.moveTo(rect.left, rect.top + r + v)
        corners.lineTo(rect.left, rect.top + r)
        corners.arcTo(rect.left, rect.top, rect.left + 2 * r, rect.top + 2 * r, 180f, 90f, false)
        corners.lineTo(rect.left + r + h, rect.top)
        corners.moveTo(rect.right - r - h, rect.top)
        corners.lineTo(rect.right - r, rect.top)
        corners.arcTo(rect.right - 2 * r, rect.top, rect.right, rect.top + 2 * r, 270f, 90f, false)
        corners.lineTo(rect.right, rect.top + r + v)
        corners.moveTo(rect.right, rect.bottom - r - v)
        corners.lineTo(rect.right, rect.bottom - r)
        corners.arcTo(rect.right - 2 * r, rect.bottom - 2 * r, rect.right, rect.bottom, 0f, 90f, false)
        corners.lineTo(rect.right - r - h, rect.bottom)
        corners.moveTo(rect.left + r + h, rect.bottom)
        corners.lineTo(rect.left + r, rect.bottom)
        corners.arcTo(rect.left, rect.bottom - 2 * r, rect.left + 2 * r, rect.bottom, 90f, 90f, false)
        corners.lineTo(rect.left, rect.bottom - r - v)
        paint.strokeWidth = thick
        canvas.drawPath(corners, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
