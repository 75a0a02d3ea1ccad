/*
 * Draws a speech-bubble background: a rounded rectangle with a triangular arrow on its top or
 * bottom edge, outlined by an optional glow and stroke. The outline is rebuilt only when the
 * bounds change. Each draw paints the glow, the fill and the stroke over that one path.
 * contentMargins and arrowInset let callers place content and line up the arrow from the same
 * Builder values. The drawable keeps the Builder itself, so setters called on that Builder later
 * still change what it draws.
 */
package com.melberix.lunar.sourceegg.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 带小箭头的圆角气泡背景：渐变填充、描边、外发光。
 * contentMargins 给出内容需要让开的 left/top/right/bottom（箭头所在的一边多让出箭头高度）。
 */
class BubbleDrawable private constructor(private val builder: Builder) : Drawable() {

    /** 箭头所在的边和位置 */
    enum class ArrowPosition {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val path = Path()
    private var drawAlpha = 255

    /**
     * Relies on the enum names: only constants whose name starts with "TOP" put the arrow on the
     * upper edge, so a renamed constant silently moves it.
     */
    private val arrowOnTop: Boolean
        get() = builder.arrowPosition.name.startsWith("TOP")

    /** left, top, right, bottom */
    val contentMargins: IntArray
        get() {
            // glowWidth is truncated to whole pixels; at density 3 (glow 6, arrow 18) a bottom
            // arrow gives margins 6, 6, 6, 24.
            val glow = builder.glowWidth.toInt()
            val arrow = builder.arrowHeight
            return intArrayOf(
                glow,
                glow + if (arrowOnTop) arrow else 0,
                glow,
                glow + if (arrowOnTop) 0 else arrow
            )
        }

    /** 靠左 / 靠右的箭头中心到气泡左 / 右边的距离 */
    val arrowInset: Int
        get() = (builder.glowWidth + builder.cornerRadius + builder.arrowWidth / 2f).toInt()

    /**
     * Path and fill shader depend only on the bounds and the Builder, so Builder changes to shape
     * or colors show only after the next bounds change.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        buildPath(bounds)
    }

    private fun buildPath(bounds: Rect) {
        val glow = builder.glowWidth
        val arrowH = builder.arrowHeight.toFloat()
        val arrowW = builder.arrowWidth.toFloat()
        val r = builder.cornerRadius.toFloat()
        // The body is inset by glowWidth on every side, so the glow stroke, centred on the path
        // and twice that wide, stays inside the bounds; the arrow's side is inset by a further
        // arrowHeight.
        val body = RectF(
            bounds.left + glow,
            bounds.top + glow + if (arrowOnTop) arrowH else 0f,
            bounds.right - glow,
            bounds.bottom - glow - if (arrowOnTop) 0f else arrowH
        )
        path.reset()
        path.addRoundRect(body, r, r, Path.Direction.CW)
        // Side arrows sit just past the rounded corner, so the base never overlaps the curve. At
        // density 3 a left arrow's centre is 6 + 36 + 18 = 60 px from bounds.left, the same as
        // arrowInset.
        val arrowCenter = when (builder.arrowPosition) {
            ArrowPosition.TOP_LEFT, ArrowPosition.BOTTOM_LEFT -> body.left + r + arrowW / 2
            ArrowPosition.TOP_RIGHT, ArrowPosition.BOTTOM_RIGHT -> body.right - r - arrowW / 2
            else -> body.centerX()
        }
        val arrow = Path()
        // The triangle's base lies on the body's edge and its tip points arrowHeight outward, into
        // the space the body left free.
        if (arrowOnTop) {
            arrow.moveTo(arrowCenter - arrowW / 2, body.top)
            arrow.lineTo(arrowCenter, body.top - arrowH)
            arrow.lineTo(arrowCenter + arrowW / 2, body.top)
        } else {
            arrow.moveTo(arrowCenter - arrowW / 2, body.bottom)
            arrow.lineTo(arrowCenter, body.bottom + arrowH)
            arrow.lineTo(arrowCenter + arrowW / 2, body.bottom)
        }
        arrow.close()
        // Merging into one outline makes the glow and stroke follow body and arrow together, with
        // no line across the arrow's base.
        path.op(arrow, Path.Op.UNION)
        val colors = builder.colors
        // Two or more colours make a horizontal gradient across the body, spaced evenly. One
        // colour clears the shader for a solid fill. An empty array clears the shader and leaves
        // the colour as it was.
        fillPaint.shader = if (colors.size >= 2) {
            LinearGradient(body.left, 0f, body.right, 0f, colors, null, Shader.TileMode.CLAMP)
        } else null
        if (colors.size == 1) fillPaint.color = colors[0]
    }

    /**
     * The glow goes first so the fill covers its inner half, leaving a band glowWidth wide
     * outside; the stroke goes last, over the fill.
     */
    override fun draw(canvas: Canvas) {
        if (builder.glowWidth > 0f) {
            glowPaint.color = builder.glowColor
            // The colour is set before the alpha because setting a colour replaces the paint's
            // alpha. A glow alpha of 128 at drawAlpha 128 draws at 64.
            glowPaint.alpha = Color.alpha(builder.glowColor) * drawAlpha / 255
            glowPaint.strokeWidth = builder.glowWidth * 2
            canvas.drawPath(path, glowPaint)
        }
        canvas.drawPath(path, fillPaint)
        if (builder.strokeWidth > 0f) {
            strokePaint.color = builder.strokeColor
            strokePaint.alpha = Color.alpha(builder.strokeColor) * drawAlpha / 255
            strokePaint.strokeWidth = builder.strokeWidth
            canvas.drawPath(path, strokePaint)
        }
    }

    /**
     * The fill takes the alpha directly; glow and stroke scale their own colour's alpha by
     * drawAlpha at each draw.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        drawAlpha = alpha
        invalidateSelf()
    }

    /**
     * Only the fill is filtered; glow and stroke keep their colours.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder {
        companion object {
            /**
             * Read once from the system resources when the class loads, so every default below is
             * in pixels for that density.
             */
            private val density = Resources.getSystem().displayMetrics.density
            val defaultCornerRadius: Int = (12 * density).toInt()
            val defaultArrowWidth: Int = (12 * density).toInt()
            val defaultArrowHeight: Int = (6 * density).toInt()
        }

        /**
         * Defaults: solid white fill, a transparent glow still 2 dp wide (so margins keep room for
         * it) and no stroke. Corner radius, arrow size and glow width have no setters.
         */
        internal var colors: IntArray = intArrayOf(0xFFFFFFFF.toInt())
        internal var glowColor: Int = 0
        internal var glowWidth: Float = 2 * density
        internal var arrowPosition: ArrowPosition = ArrowPosition.BOTTOM_CENTER
        internal var strokeWidth: Float = 0f
        internal var strokeColor: Int = 0
        internal var cornerRadius: Int = defaultCornerRadius
        internal var arrowWidth: Int = defaultArrowWidth
        internal var arrowHeight: Int = defaultArrowHeight

        fun setColors(colors: IntArray) = apply { this.colors = colors }
        fun setGlowColor(color: Int) = apply { this.glowColor = color }
        fun setArrowPosition(position: ArrowPosition) = apply { this.arrowPosition = position }
        fun setStroke(width: Float, color: Int) = apply {
            this.strokeWidth = width
            this.strokeColor = color
        }

        /**
         * Hands this Builder itself to the drawable rather than a snapshot of its values.
         */
        fun build(): BubbleDrawable = BubbleDrawable(this)
    }
}
