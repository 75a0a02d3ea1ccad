package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import com.melberix.lunar.MainApplication
import com.melberix.utils.util.isPadDevice

/**
 * Screen sizes and dp/px conversions with the display metrics of the application (the system's
 * when the application is not up).
 */
object ScreenUtils {

    private val density: Float
        get() = (MainApplication.context?.resources ?: Resources.getSystem()).displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Double): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val d = context?.resources?.displayMetrics?.density ?: density
        return (dp * d + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun px2dp(px: Float): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = px2dp(px.toFloat())

    /** The display's width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = MainApplication.getScreenWidth()

    /** The display's height in pixels. */
    @JvmStatic
    fun getScreenHeight(): Int = MainApplication.getScreenHeight()

    /** The height that the app's window can use: the display less the status bar. */
    @JvmStatic
    fun getAppScreenHeight(): Int = getScreenHeight() - getStatusHeight()

    /** The status bar's height in pixels, 0 if the system names none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun getStatusHeight(): Int {
        val res = MainApplication.context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isPad(context: Context?): Boolean = isPadDevice(context ?: MainApplication.context)
}
