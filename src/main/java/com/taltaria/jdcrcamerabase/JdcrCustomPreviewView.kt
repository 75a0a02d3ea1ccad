/*
 * Wraps a CameraX PreviewView in a FrameLayout. When a config is given, the view sizes and places
 * itself from dp values, clips its content to rounded corners and draws a border along its edge.
 * Equal top and bottom radii use a round-rect outline; differing radii use a path outline plus a
 * clip in dispatchDraw. Without a config it is a plain holder whose preview fills it.
 */
package com.taltaria.jdcrcamerabase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.taltaria.jdcrcamerabase.config.JdcrCameraPreviewConfig

/**
 * The camera preview in a frame with rounded corners (top and bottom radii from the config) and a border.
 */
class JdcrCustomPreviewView @JvmOverloads constructor(
    context: Context,
    private val config: JdcrCameraPreviewConfig? = null,
) : FrameLayout(context) {
    /**
     * Converts the config's dp values to pixels, e.g. w 120 at density 2.0 gives 240 px.
     */
    private val density = resources.displayMetrics.density

    val previewView: PreviewView = PreviewView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Without a config the stroke width is 0, and dispatchDraw then skips the border.
        strokeWidth = (config?.border?.width ?: 0f) * density
        color = config?.border?.color ?: 0
    }

    init {
        setWillNotDraw(false)
        if (config != null) {
            // Sizes and margins are truncated to whole pixels after the dp conversion.
            layoutParams = LayoutParams((config.w * density).toInt(), (config.h * density).toInt()).apply {
                leftMargin = (config.x * density).toInt()
                topMargin = (config.y * density).toInt()
            }
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (config.outerRadiusTop == config.outerRadiusBottom) outline.setRoundRect(0, 0, view.width, view.height, config.outerRadiusTop * density)
                    else outline.setConvexPath(cornerPath(RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), config))
                }
            }
            clipToOutline = true
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val saved = canvas.save()
        // A path outline clips only from API 33, so differing radii are clipped here as well.
        config?.takeIf { it.outerRadiusTop != it.outerRadiusBottom }?.let { canvas.clipPath(cornerPath(RectF(0f, 0f, width.toFloat(), height.toFloat()), it)) }
        // Children draw inside the clip. The canvas is restored before the border is drawn, so the
        // stroke is not clipped away.
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saved)
        val c = config ?: return
        if (borderPaint.strokeWidth <= 0f) return
        // The rectangle is inset by half the stroke, so the whole stroke falls inside the view's
        // bounds.
        val half = borderPaint.strokeWidth / 2
        val rect = RectF(half, half, width - half, height - half)
        val top = c.outerRadiusTop * density
        val bottom = c.outerRadiusBottom * density
        val path = Path().apply {
            // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the first four values round the top corners and the last four the bottom ones.
            addRoundRect(rect, floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        }
        canvas.drawPath(path, borderPaint)
    }

    private fun cornerPath(rect: RectF, c: JdcrCameraPreviewConfig): Path {
        val top = c.outerRadiusTop * density
        val bottom = c.outerRadiusBottom * density
        return Path().apply {
            // Same radii layout as the border path, so the clip and the border follow one shape.
            addRoundRect(rect, floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom), Path.Direction.CW)
        }
    }
}
