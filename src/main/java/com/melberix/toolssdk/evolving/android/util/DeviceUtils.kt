/*
 * Decides whether the device counts as a tablet, trying a bundled boolean resource, then the
 * smallest screen width, then the physical diagonal, and stopping at the first that says yes. A
 * null context gives false.
 */
package com.melberix.toolssdk.evolving.android.util

import android.content.Context

import com.melberix.toolssdk.R
import com.melberix.toolssdk.utils.ExtLog

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 尺寸相关的工具类
 */
object DeviceUtils {

    /**
     * 是否为pad
     *
     * 1.从sdk的值文件中读取
     * 2.从屏幕dp宽度读取(不小于540的，看作是pad)
     * 3.从屏幕英寸读取，(不小于7.6的，看作是pad)
     */
    fun isPad(context: Context?): Boolean {
        val r1 = context?.resources?.getBoolean(R.bool.toolsdk_is_tablet) == true
        if (r1) {
            return true
        }
        val dp = context?.resources?.configuration?.smallestScreenWidthDp
        if (dp != null) {
            ExtLog.dSDK("通过屏幕dp判断是否pad：$dp")
            // For example, a smallest width of 600dp returns true here, while 411dp falls through
            // to the diagonal check.
            if (dp >= 540) {
                return true
            }
        }
        return context?.let { size(it) } == true
    }

    /**
     * 根据长度，判断是否是pad
     */
    fun size(context: Context): Boolean {
        val metrics = context.resources?.displayMetrics
        val x = metrics?.widthPixels?.toDouble()?.pow(2) ?: 0.0
        val y = metrics?.heightPixels?.toDouble()?.pow(2) ?: 0.0
        // The diagonal in pixels is divided by the horizontal dpi: 1600x2560 px at xdpi 320 gives
        // about 3019 / 320 ≈ 9.4 inches, so the result is true.
        val screenSize = sqrt(x + y)
        val inches = screenSize / (metrics?.xdpi ?: 0.0f)
        ExtLog.dSDK("屏幕尺寸：$inches")
        if (inches < 7.6) {
            return false
        }
        return true
    }


}
