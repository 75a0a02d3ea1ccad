/*
 * Draws a text button on a custom Drawable background: a white fill with a multicolor
 * sweep-gradient outline, shaped with rounded left corners and a semicircular right end. init
 * inflates the layout and installs that Drawable. The Drawable uses a one-dp stroke (a pad
 * dimension on pad devices) and a 4 dp left radius. init then applies optional text and a pixel
 * text size from XML attributes. The Drawable rebuilds its path on every draw from its current
 * bounds, so it follows whatever size the button is laid out at.
 */
package com.melberix.lunar.view.button

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

class CuGradientButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvText: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_cu_gradient_button, this, true)
        tvText = view.findViewById(R.id.tvText)

        val borderWidth = resources.getDimensionPixelSize(if(isPadDevice())R.dimen.pad_dp_1 else R.dimen.dp_1)
        val borderRadius = resources.getDimensionPixelSize(R.dimen.dp_4)

        setBackground(
            GradientBorderDrawable(
                borderWidth = borderWidth.toFloat(),
                leftRadius = borderRadius.toFloat()
            )
        )
        attrs?.let {
            context.obtainStyledAttributes(it, com.melberix.lunar.R.styleable.CuGradientButton).apply {
                try {
                    getString(0)?.takeIf { text -> text.isNotEmpty() }?.let { text ->
                        tvText.text = text
                    }
                    // A missing attribute yields 0, which keeps the layout's own text size; a
                    // positive value is applied in raw pixels.
                    val textSize = getDimensionPixelSize(1, 0)
                    if (textSize > 0) {
                        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    }
                } finally {
                    recycle()
                }
            }
        }
    }

    var text: String
        get() = tvText.text.toString()
        set(value) {
            tvText.text = value
        }

    /**
     * 自定义 Drawable，实现：左侧圆角 + 右侧半圆的渐变描边背景
     */
    private class GradientBorderDrawable(
        private val borderWidth: Float,
        private val leftRadius: Float
    ) : Drawable() {

        /**
         * A stroke is centered on its path, which is why draw() insets the rectangle by half the
         * stroke width to keep the outline inside the bounds.
         */
        private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
        }
        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.WHITE
        }

        private val rectF = RectF()
        private val path = Path()
        /**
         * No positions are passed, so these colors are spread evenly around the center. The first
         * and last entries are equal, so the colors meet without a jump where the sweep wraps
         * around.
         */
        private val gradientColors = intArrayOf(
            0xFFFF6033.toInt(),
            0xFFFFD600.toInt(),
            0xFF44D62C.toInt(),
            0xFF00D4FF.toInt(),
            0xFF00D4FF.toInt(),
            0xFFCCFF00.toInt(),
            0xFFFFD600.toInt(),
            0xFFFF6033.toInt()
        )

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            // Empty bounds, with zero width or zero height, draw nothing.
            if (bounds.isEmpty) return

            val halfStroke = borderWidth / 2
            rectF.set(
                bounds.left + halfStroke,
                bounds.top + halfStroke,
                bounds.right - halfStroke,
                bounds.bottom - halfStroke
            )

            // 定义四个圆角的 radii
            val h = rectF.height()
            val tl = leftRadius    // top-left
            // Setting both right corners to half the inset height makes the right end a full
            // semicircle. With 80 px bounds and a 2 px stroke, the rect is 78 px tall and these
            // radii are 39.
            val tr = h / 2         // top-right
            val br = h / 2         // bottom-right
            val bl = leftRadius    // bottom-left
            val radii = floatArrayOf(
                tl, tl,
                tr, tr,
                br, br,
                bl, bl
            )

            path.reset()
            path.addRoundRect(rectF, radii, Path.Direction.CW)

            // 填充白色背景
            canvas.drawPath(path, fillPaint)

            // 渐变描边
            borderPaint.shader = SweepGradient(
                bounds.exactCenterX(),
                bounds.exactCenterY(),
                gradientColors,
                null
            )
            // The shader is rebuilt on each draw so its center tracks the current bounds. The
            // outline is stroked after the fill so it sits on top.
            canvas.drawPath(path, borderPaint)
        }

        /**
         * Sets the alpha on both paints so the fill and outline fade together.
         */
        override fun setAlpha(alpha: Int) {
            borderPaint.alpha = alpha
            fillPaint.alpha = alpha
        }

        override fun setColorFilter(filter: ColorFilter?) {
            // Only the outline paint takes the filter; the white fill is drawn unfiltered.
            borderPaint.colorFilter = filter
        }

        /**
         * Reported as translucent because the rounded corners leave pixels outside the shape
         * uncovered.
         */
        @Deprecated("This method is no longer used in graphics optimizations")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

}
