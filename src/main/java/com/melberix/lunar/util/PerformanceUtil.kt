package com.melberix.lunar.util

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
