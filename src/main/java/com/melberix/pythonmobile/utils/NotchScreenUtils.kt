/*
 * Measures the display notch through NotchScreenManager and stores its extent in dp as the shared
 * PythonWebViewHelper.sidebarPaddingLeft. getNotchHeight walks from the given context to its
 * Activity and asks the manager for notch info, and the field is written inside the callback.
 * px2dp does the unit conversion. Once the field is positive, later calls return without asking
 * again.
 */
package com.melberix.pythonmobile.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.melberix.pythonmobile.helper.PythonWebViewHelper
import com.melberix.toolssdk.utils.notchscreen.INotchScreen
import com.melberix.toolssdk.utils.notchscreen.NotchScreenManager

object NotchScreenUtils {

    fun getNotchHeight(context: Context) {

        if (PythonWebViewHelper.sidebarPaddingLeft > 0) { //不为0（有异形屏情况）就不需要再获取边距了。
            return
        }

        // If no Activity can be reached from the context, nothing is measured and the field is
        // left as it was.
        getActivityFromContext(context)?.let {

            val manager = NotchScreenManager.getInstance()

            val callBack = object : INotchScreen.NotchScreenCallback {
                override fun onResult(notchScreenInfo: INotchScreen.NotchScreenInfo?) {
                    val hasNotch = notchScreenInfo != null && notchScreenInfo.hasNotch
                    var height = 0;
                    // With no notch or no rects, height stays 0, so the field is set to 0 and the
                    // next call asks again.
                    if (hasNotch && notchScreenInfo!!.notchRects != null
                        && !notchScreenInfo.notchRects.isEmpty()
                    ) {
                        // The right edge of the first rect, in px, becomes the padding; with right
                        // 110 at density 2.75 the stored value is (110 / 2.75 + 0.5).toInt() = 40.
                        height = notchScreenInfo.notchRects[0].right
                        PythonWebViewHelper.sidebarPaddingLeft = (height)
                    }
                    PythonWebViewHelper.sidebarPaddingLeft = px2dp(context, height);
                    android.util.Log.d("侧边栏", "获取的值:" + PythonWebViewHelper.sidebarPaddingLeft);
                }

            };

            manager.getNotchInfo(it, callBack)
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null for
     * null or for a base context that is neither.
     */
    fun getActivityFromContext(context: Context?): Activity? {
        if (context is Activity) {
            return context
        } else if (context is ContextWrapper) {
            return getActivityFromContext(context.baseContext)
        }
        return null
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(dp) 的单位
     */
    fun px2dp(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density //DisplayMetrics类是用来描述屏幕的一些属性，比如长宽，dpi以及字体缩放的比例因子
        // Adding 0.5 before truncating rounds to the nearest value for non-negative input, so 3 px
        // at density 2 gives 1.5 + 0.5 = 2.
        return (pxValue / scale + 0.5f).toInt()
    }
}
