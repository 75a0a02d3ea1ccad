/*
 * Kotlin extension helpers for views: a click listener that drops repeat taps within a time
 * window, dimension lookup with a zero fallback, a custom-styled toast positioned relative to a
 * CvIMView, and end padding from a dimension resource. The toast sizes come from dimen, and on API
 * 25 the toast passes through a reflective handler wrapper before it is shown.
 */
package cn.melberix.cv.imview.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DimenRes

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.ui.CvIMView

import com.melberix.utils.util.CuScreenUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.lang.reflect.Field

/**
 * Each call installs a new listener with its own lastClickTime in this closure, so the throttle is
 * per listener and is not shared between views.
 */
fun View.click(intervalTime: Long = 500, block: (view: View) -> Unit) {
    var lastClickTime = 0L
    this.setOnClickListener {
        val nowTime = SystemClock.elapsedRealtime()

        // Runs block when more than intervalTime ms have passed, or when the difference is
        // negative. With the default 500, clicks at 1000 and 1300 run once; a third click at 1600
        // (600 after 1000) runs again.
        if (nowTime - lastClickTime > intervalTime || nowTime - lastClickTime < 0) {
            lastClickTime = nowTime
            block(it)
        }

        // Reports every click to the analytics helper, including clicks the throttle dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}

/**
 * Returns 0 for a null context; otherwise the pixel size with its fraction truncated.
 */
fun Context?.dimen(@DimenRes id: Int): Int = this?.resources?.getDimensionPixelOffset(id) ?: 0

/**
 * 添加展示可控制的 Toast
 */
fun CvIMView.showIMToast(text: String) {
    // Shows nothing when the view has no context; both the toast and its text view use the
    // application context.
    this.context?.applicationContext?.let {
        val toast = Toast(it)
        // The x offset is half the space the view leaves on screen, minus dp_10. For a 1080 px
        // screen and a 720 px view, that is 180 px minus dp_10.
        toast.setGravity(
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            (CuScreenUtils.getScreenWidth() - this.width) / 2 - it.dimen(R.dimen.dp_10),
            it.dimen(R.dimen.dp_30)
        )

        val textView = TextView(it).apply {
            setBackgroundResource(R.drawable.im_shape_solid_black_70_r6)
            setPadding(
                context.dimen(R.dimen.dp_14),
                context.dimen(R.dimen.dp_9),
                context.dimen(R.dimen.dp_14),
                context.dimen(R.dimen.dp_9)
            )
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.dimen(R.dimen.sp_12).toFloat())
            this.text = text
        }
        toast.view = textView
        fixToastErrorOnAndroid7(toast = toast)
        toast.show()
    }
}

/**
 * 在Android 7.1版本上修复Toast报错
 */
@SuppressLint("SoonBlockedPrivateApi", "DiscouragedPrivateApi")
private fun fixToastErrorOnAndroid7(toast: Toast) {
    // Only API level 25 is changed; every other version returns at once.
    if (Build.VERSION.SDK_INT != 25) {
        return
    }
    var field: Field
    try {
        field = Toast::class.java.getDeclaredField("mTN")
        field.isAccessible = true
        val mTN = field.get(toast) as Any
        // Reuses the same Field variable and looks up mHandler on the declared type of mTN.
        field = field.type.getDeclaredField("mHandler")
        field.isAccessible = true
        val mHandler = field[mTN] as? Handler
        // 包装原 Handler，吞掉 handleMessage 中抛出的异常
        field[mTN] = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                try {
                    mHandler?.handleMessage(msg)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    } catch (e: Exception) {
        // Any reflection failure is printed, and the toast keeps its own handler.
        e.printStackTrace()
    }
}

/**
 * Keeps the current start, top and bottom padding. Because the padding is relative, end means left
 * in right-to-left layouts.
 */
fun View.setPaddingEnd(@DimenRes paddingEndDP: Int) {
    setPaddingRelative(paddingStart, paddingTop, context.dimen(paddingEndDP), paddingBottom)
}
