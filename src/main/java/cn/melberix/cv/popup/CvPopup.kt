/*
 * Holds process-wide popup settings (status and navigation bar styling, colours, animation
 * duration and the last long-click point) and creates a PopupEditor for a context.
 */
package cn.melberix.cv.popup

import android.content.Context
import android.graphics.Color
import android.graphics.PointF

import cn.melberix.cv.popup.core.PopupEditor

/**
 * 主要是为了封装统一保存view/页面的坐标使用
 */
object CvPopup {
    /**
     * 控制弹窗对于状态栏是亮色还是暗色
     */
    var isLightStatusBar = 0

    /**
     * 控制弹窗对于导航栏是亮色还是暗色
     */
    var isLightNavigationBar = 0

    /**
     * 默认主色调
     */
    var primaryColor: Int = Color.parseColor("#121212")

    /**
     * 动画时长
     */
    var animationDuration = 300

    /**
     * Stays set until clearLongClickPoint is called.
     */
    var longClickPoint: PointF? = null

    fun clearLongClickPoint() {
        longClickPoint = null
    }

    var navigationBarColor: Int = 0

    var statusBarBgColor = Color.parseColor("#55000000")

    var shadowBgColor = Color.parseColor("#7F000000")
        /**
         * Only setShadowBgColor can change this; it returns CvPopup so calls can be chained.
         */
        private set

    fun setShadowBgColor(shadowBgColor: Int): CvPopup {
        CvPopup.shadowBgColor = shadowBgColor
        return this
    }

    /**
     * Each call returns a new PopupEditor.
     */
    @JvmStatic
    fun with(context: Context): PopupEditor {
        return PopupEditor(context)
    }
}
