/*
 * Wraps a PreviewView in a frame sized and placed from the config in dp. dispatchDraw clips the
 * preview to the rounded outline and draws the mask inside that clip. The border is stroked after
 * the clip is restored, so it is not cut.
 */
package com.melberix.toolssdk.func.camera.ljwx

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.widget.FrameLayout
import androidx.camera.view.PreviewView

/**
 * The camera preview with the config's rounded top and bottom corners, an optional white border and an optional
 * mask that darkens all but the overlay rectangle.
 */
class CameraCustomPreviewView(context: Context, private val config: CameraCustomPreviewConfig) : FrameLayout(context) {
    private val density = resources.displayMetrics.density

    val previewView: PreviewView = PreviewView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.WHITE
    }
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        // maskAlpha is a 0–1 fraction, e.g. 0.5 gives 127. When it is null, half opacity is used.
        alpha = ((config.maskAlpha ?: 0.5f) * 255).toInt()
    }

    init {
        setWillNotDraw(false)
        // Sizes are dp times density, e.g. w 200 at density 2 is 400 px. A missing or non-positive
        // w or h fills the parent.
        layoutParams = LayoutParams(
            ((config.w ?: 0f) * density).toInt().takeIf { it > 0 } ?: LayoutParams.MATCH_PARENT,
            ((config.h ?: 0f) * density).toInt().takeIf { it > 0 } ?: LayoutParams.MATCH_PARENT
        ).apply {
            leftMargin = ((config.x ?: 0f) * density).toInt()
            topMargin = ((config.y ?: 0f) * density).toInt()
        }
    }

    private fun outline(): Path {
        val top = (config.outerRadiusTop ?: 0f) * density
        val bottom = (config.outerRadiusBottom ?: 0f) * density
        return Path().apply {
            // Radii go top-left, top-right, bottom-right, bottom-left as x,y pairs, so both top
            // corners share one radius and both bottom corners the other.
            addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()),
                floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        canvas.clipPath(outline())
        super.dispatchDraw(canvas)
        if (config.showMask == true) {
            val hole = config.getOverlayRectF(context)
            val radius = (config.maskRadius ?: 0f) * density
            val mask = Path().apply {
                // EVEN_ODD leaves the hole unfilled, so only the area around the overlay rectangle
                // is darkened.
                fillType = Path.FillType.EVEN_ODD
                addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                addRoundRect(hole, radius, radius, Path.Direction.CW)
            }
            canvas.drawPath(mask, maskPaint)
        }
        // Restoring here means the border stroke below is not trimmed by the rounded clip.
        canvas.restoreToCount(save)
        if (config.showOuterBorder == true) canvas.drawPath(outline(), borderPaint)
    }
}
