/*
 * Draws a filled curve over the bottom of this layout's children: dispatchDraw draws the children
 * first, then paints the lazily built path on top with mPaint. setPaintColor changes the fill used
 * on later draws.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import com.melberix.live.R

class HomeMaskBanner : FrameLayout {

    private val mPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FFF8F8FA")
        }
    }

    // Curved mask along the bottom edge: bulges downward from both corners toward the center.
    private val mPath: Path by lazy {
        Path().apply {
            // The path is built on first draw, so the width and height read here are kept after
            // that.
            val y = this@HomeMaskBanner.height.toFloat()
            val x = this@HomeMaskBanner.width.toFloat()
            val padding = context.resources.getDimensionPixelSize(R.dimen.dp_19)
            moveTo(0f, y + 1)
            lineTo(0f, y - padding)
            // The control point sits padding below the bottom edge, so the curve meets the edge at
            // the center. With padding 19, the ends are at y-19 and the midpoint is
            // 0.25(y-19)+0.5(y+19)+0.25(y-19)=y.
            quadTo(x / 2, y - padding + 2 * padding, x, y - padding)
            lineTo(x, y + 1)
            close()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)


    fun setPaintColor(colorString: String) {
        mPaint.color = Color.parseColor(colorString)
    }


    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas.drawPath(mPath, mPaint)
    }


}
