/*
 * Adds an eye-care overlay to each Activity. initSoftLightView creates a transparent FrameLayout
 * once per Activity and adds it on top of android.R.id.content. toggleSlMode then switches that
 * layout's background between a faint tint and transparent, and clearRecord drops the Activity's
 * entry. Because overlays are looked up in recordMap by Activity, initSoftLightView must run
 * first; toggleSlMode does nothing for an Activity it has not seen.
 */
package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 护眼模式：在每个页面的内容布局上覆盖一层布局，开启时填充半透明的黄色。
 */
class SoftLightManager {

    val recordMap: HashMap<Activity, FrameLayout> by lazy {
        HashMap<Activity, FrameLayout>()
    }

    fun initSoftLightView(activity: Activity) {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val appContext = activity.applicationContext
        if (recordMap[activity] == null) {
            recordMap[activity] = FrameLayout(appContext)
        }
        recordMap[activity]?.let { layout ->
            layout.setBackgroundColor(Color.TRANSPARENT)
            val wmParams = WindowManager.LayoutParams()
            wmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            //设置window type TYPE_APPLICATION_PANEL
            wmParams.type = 1000
            wmParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            wmParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // Skips the add when the overlay is already attached, since adding a view that has a
            // parent throws; this lets init be called again for the same Activity.
            if (layout.parent == null) {
                contentView.addView(layout, wmParams)
            }
        }
    }

    fun clearRecord(activity: Activity) {
        recordMap.remove(activity)
    }
    /**
     * true: 护眼模式，
     * false: 非护眼模式。
     * @param activity
     * @param isSLMode
     */
    fun toggleSlMode(activity: Activity, isSLMode: Boolean) {
        if (isSLMode) {
            recordMap[activity]?.setBackgroundColor(filterColor)
        } else {
            recordMap[activity]?.setBackgroundColor(Color.TRANSPARENT)
        }
        recordMap[activity]?.requestLayout()
    }

    private val filterColor: Int
        get() {
            // An alpha of 25 out of 255 is about 10% opacity, so the tint is faint.
            return Color.argb(25, 222, 173, 39)
        }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: SoftLightManager? = null
            get() {
                // The getter creates the instance on first read, so it never returns null and
                // get() can use !! without throwing.
                if (field == null) {
                    field = SoftLightManager()
                }
                return field
            }

        @JvmStatic
        fun get(): SoftLightManager {
            return instance!!
        }
    }
}
