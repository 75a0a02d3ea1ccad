package com.melberix.lunar.util

import android.app.ActivityManager
import android.content.Context
import com.melberix.lunar.MainApplication
import org.libpag.PAGView

/**
 * 描述：性能相关工具
 */

fun PAGView.optimize() {
    setCacheEnabled(true)
    // Cache scale and the frame-rate cap come from PerformanceUtil and are not fixed here.
    setCacheScale(PerformanceUtil.getPagRenderScale())
    setMaxFrameRate(PerformanceUtil.getPagMaxFrameRate())
}

/**
 * Rendering limits for the device: a low-memory device renders PAG animations at half scale and
 * at most 30 frames a second, any other at full scale and 60.
 */
object PerformanceUtil {

    private fun isLowRamDevice(): Boolean {
        val activityManager = MainApplication.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return activityManager?.isLowRamDevice == true
    }

    fun getPagRenderScale(): Float = if (isLowRamDevice()) 0.5f else 1f

    fun getPagMaxFrameRate(): Float = if (isLowRamDevice()) 30f else 60f
}
