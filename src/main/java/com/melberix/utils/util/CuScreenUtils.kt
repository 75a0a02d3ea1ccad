/*
 * Gathers dp, px and sp conversions and screen size and orientation queries, forwarding each to
 * utilcode's SizeUtils or ScreenUtils. The Int overloads widen to Float first, so callers holding
 * integer sizes need no cast.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

object CuScreenUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = SizeUtils.dp2px(dpValue)

    @JvmStatic
    fun dp2px(dpValue: Int): Int = SizeUtils.dp2px(dpValue.toFloat())

    @JvmStatic
    fun px2dp(pxValue: Float): Int = SizeUtils.px2dp(pxValue)

    /**
     * The Int overload of px2dp likewise converts to Float first; results come back as whole dp.
     */
    @JvmStatic
    fun px2dp(pxValue: Int): Int = SizeUtils.px2dp(pxValue.toFloat())

    @JvmStatic
    fun sp2px(spValue: Float): Int = SizeUtils.sp2px(spValue)

    @JvmStatic
    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()

    /**
     * The App variants are separate ScreenUtils calls from the whole-screen getters above.
     */
    @JvmStatic
    fun getAppScreenWidth(): Int = ScreenUtils.getAppScreenWidth()

    @JvmStatic
    fun getAppScreenHeight(): Int = ScreenUtils.getAppScreenHeight()

    @JvmStatic
    fun isLandscape(): Boolean = ScreenUtils.isLandscape()

    @JvmStatic
    fun isPortrait(): Boolean = ScreenUtils.isPortrait()
}
