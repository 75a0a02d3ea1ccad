/*
 * Converts dp to pixels, and rounds a view's corners through an outline that clips its content.
 */
package com.melberix.toolssdk.image_selector.utils

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

object DisplayUtils {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5, which is 28 px.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Rounds the view's corners by [radiusDp] dp, clipping its content to them. */
    @JvmStatic
    fun clipViewCornerByDp(view: View?, radiusDp: Int) {
        view ?: return
        val radius = dip2px(view.context, radiusDp.toFloat()).toFloat()
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }
}
