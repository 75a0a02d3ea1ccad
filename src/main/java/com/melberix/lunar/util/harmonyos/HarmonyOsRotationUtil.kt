/*
 * Decides whether to show the auto-rotate hint on HarmonyOS pads and records the outcome in the
 * dialog's bean. The bean is read once. The callbacks change that same instance, so onDismiss
 * saves the new count, the opt-out choice and the time stamped before showing, all together.
 */
package com.melberix.lunar.util.harmonyos

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log

import com.melberix.lunar.util.ScreenUtils

import java.text.SimpleDateFormat
import java.util.Locale

object HarmonyOsRotationUtil {
    /*
    * 鸿蒙设备系统自动旋转提示弹窗
    * */
    fun showHarmonyAutoRotateDialog(dialog: HarmonyAutoRotateDialog) {
        val bean = dialog.getBean()
        val isHint = bean.showHint ?: true
        val showCount = bean.showCount ?: 0
        if (isHarmonyOS() && ScreenUtils.isPad(dialog.getContext())) {
            // All four checks must pass; for example showCount 9 passes and 10 fails, so the limit
            // is ten dismissed showings, each on a different day.
            if (isAutoRotateOn(dialog.getContext()) && isHint && showCount < 10 && isDayFirstShow(bean.lastTime)){
                dialog.setCallBack(object : HarmonyAutoRotateCallBack {
                    override fun onNotHint(isNotHint: Boolean) {
                        bean.showHint = !isNotHint
                    }

                    override fun onDismiss() {
                        // Adds one to the count captured before showing, so a saved 3 becomes 4.
                        bean.showCount = showCount + 1
                        dialog.saveBean(bean)
                    }
                })
                // Held only in memory until onDismiss saves the bean.
                bean.lastTime = System.currentTimeMillis()
                dialog.showDialog()
            }
        }
    }

    fun isDayFirstShow(lastTime: Long?): Boolean {
        if (lastTime==null) return true
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        Log.i("HarmonyOsRotationUtil", "isDayFirstShow: ${sdf.format(lastTime)}${sdf.format(System.currentTimeMillis())}")
        // Compares calendar dates in the default time zone, so times at 23:59 and at 00:01 the
        // next day count as different days.
        return sdf.format(lastTime) != sdf.format(System.currentTimeMillis())
    }

    @SuppressLint("PrivateApi")
    fun isHarmonyOS(): Boolean {
        return try {
            // Any failure, such as the class not existing on the device, lands in the catch and
            // returns false.
            val clz = Class.forName("com.huawei.system.BuildEx")
            val method = clz.getMethod("getOsBrand")
            "harmony" == method.invoke(clz)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isAutoRotateOn(context: Context): Boolean {
        val autoRotateOn = Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            0
        )
        // A missing setting falls back to 0 and counts as off; only exactly 1 counts as on.
        return autoRotateOn == 1
    }
}
