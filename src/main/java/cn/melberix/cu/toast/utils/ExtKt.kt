/*
 * On API 24 and 25 only, reads a Toast's private mTN object by reflection, then that object's
 * mHandler. It installs a main-looper handler in place of mHandler, which passes each message on
 * to the old handler inside a catch-all.
 */
package cn.melberix.cu.toast.utils

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast

/**
 * 在 Android 7.x 上替换 Toast 内部 TN 的 mHandler,吞掉其处理消息时抛出的异常.
 */
@SuppressLint("SoonBlockedPrivateApi", "DiscouragedPrivateApi")
fun Toast.fixToastErrorOnAndroid7() {
    // Every other API level leaves the toast untouched.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
        try {
            val field = Toast::class.java.getDeclaredField("mTN")
            field.isAccessible = true
            val obj = field[this]
            val tnField = field.type.getDeclaredField("mHandler")
            tnField.isAccessible = true
            val sHandler = tnField[obj] as? Handler
            val handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    try {
                        sHandler?.handleMessage(msg)
                    } catch (e: Exception) {
                    }
                }
            }
            // The swap happens only after both lookups succeed. Any reflection error is swallowed
            // and leaves the toast as it was.
            tnField[obj] = handler
        } catch (e: Exception) {
        }
    }
}
