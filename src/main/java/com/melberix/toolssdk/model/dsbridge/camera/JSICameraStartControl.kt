/*
 * Turns dp layout values into pixel sizes for a camera preview box. The results are
 * FrameLayout.LayoutParams, a stroke rectangle, an inset overlay rectangle and a corner radius.
 * Every conversion goes through dp2px, which multiplies by the display density and truncates
 * toward zero. When a field is null, the size and margin getters use fixed defaults, but the
 * rectangle and radius getters use 0.
 */
package com.melberix.toolssdk.model.dsbridge.camera

import android.content.Context
import android.graphics.RectF
import android.widget.FrameLayout

class JSICameraStartControl {
    var closeRight: Float? = null
    var closeTop: Float? = null
    var h: Float? = null
    var maskHorizontal: Float? = null
    var maskVertical: Float? = null
    var radius: Float? = null
    var textBottom: Float? = null
    var w: Float? = null
    var x: Float? = null
    var y: Float? = null

    /**
     * When w is null the width defaults to 330 dp, which is 660 px at density 2.0.
     */
    fun getWidthPx(context: Context): Int {
        return dp2px(context, w ?: 330.0f)
    }

    fun getHeightPx(context: Context): Int {
        return dp2px(context, h ?: 264.0f)
    }

    /**
     * x and y become the left and top margins, defaulting to 208 dp and 18 dp.
     */
    fun getLeftMargin(context: Context): Int {
        return dp2px(context, x ?: 208.0f)
    }

    fun getTopMargin(context: Context): Int {
        return dp2px(context, y ?: 18.0f)
    }

    /**
     * With every field null and density 2.0, this builds a 660 by 528 px box with margins of 416
     * and 36 px.
     */
    fun getFrameLayoutParams(context: Context): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(getWidthPx(context), getHeightPx(context)).apply {
            leftMargin = getLeftMargin(context)
            topMargin = getTopMargin(context)
        }
    }

    /**
     * 边框圆角
     */
    fun getStrokeRadius(context: Context): Int = dp2px(context, radius ?: 0f)


    /**
     * 遮罩框
     */
    fun getOverlayRectF(context: Context): RectF{
        // Adds a further 2 dp of inset on each side. For example, with maskHorizontal 10, w 330
        // and density 2.0, x runs from (10+2)*2 = 24 to (330-10-2)*2 = 636 px.
        val startX = dp2px(context, (maskHorizontal ?: 0f) + 2)
        val startY = dp2px(context, (maskVertical ?: 0f) + 2)
        val endX = dp2px(context, (w ?: 0f) - (maskHorizontal ?: 0f) - 2)
        val endY = dp2px(context, (h ?: 0f) - (maskVertical ?: 0f) - 2)
        return RectF(startX.toFloat(),startY.toFloat(), endX.toFloat(), endY.toFloat())
    }

    /**
     * 边框
     */
    fun getOverlayRectFStroke(context: Context): RectF{
        // The edges sit maskHorizontal and maskVertical dp inside the w by h box, measured from
        // its own origin. With the same values, x runs from 20 to 640 px.
        val startX = dp2px(context, (maskHorizontal ?: 0f))
        val startY = dp2px(context, (maskVertical ?: 0f))
        val endX = dp2px(context, (w ?: 0f) - (maskHorizontal ?: 0f))
        val endY = dp2px(context, (h ?: 0f) - (maskVertical ?: 0f))
        return RectF(startX.toFloat(),startY.toFloat(), endX.toFloat(), endY.toFloat())
    }

    //设备独立像素（dp）转像素（px）
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JSICameraStartControl) return false

        if (closeRight != other.closeRight) return false
        if (closeTop != other.closeTop) return false
        if (h != other.h) return false
        if (maskHorizontal != other.maskHorizontal) return false
        if (maskVertical != other.maskVertical) return false
        if (radius != other.radius) return false
        if (textBottom != other.textBottom) return false
        if (w != other.w) return false
        if (x != other.x) return false
        if (y != other.y) return false

        return true
    }

    override fun hashCode(): Int {
        var result = closeRight.hashCode()
        result = 31 * result + closeTop.hashCode()
        result = 31 * result + h.hashCode()
        result = 31 * result + maskHorizontal.hashCode()
        result = 31 * result + maskVertical.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + textBottom.hashCode()
        result = 31 * result + w.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "JSICameraStartControl(closeRight=$closeRight, closeTop=$closeTop, h=$h, maskHorizontal=$maskHorizontal, maskVertical=$maskVertical, radius=$radius, textBottom=$textBottom, w=$w, x=$x, y=$y)"
    }


}
