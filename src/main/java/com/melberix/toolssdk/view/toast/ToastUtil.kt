package com.melberix.toolssdk.view.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

/**
 * Short toasts for the tools, near the top or in the centre. The offset moves it down in tenths of the screen
 * height. Calls from other threads are posted to the main thread.
 */
object ToastUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showTopCenterShortToast(context: Context?, message: String?, offset: Int) {
        runOnMain { show(context, message, Gravity.TOP or Gravity.CENTER_HORIZONTAL, offset) }
    }

    @JvmStatic
    fun showTopCenterShortToast(context: Context?, resId: Int, offset: Int) {
        showTopCenterShortToast(context, context?.getString(resId), offset)
    }

    /** Shows at once on the calling (main) thread. */
    @JvmStatic
    fun showTopCenterShortToastNow(context: Context?, message: String?, offset: Int) {
        show(context, message, Gravity.TOP or Gravity.CENTER_HORIZONTAL, offset)
    }

    @JvmStatic
    fun showCenterShortToast(context: Context?, message: String?, offset: Int) {
        runOnMain { show(context, message, Gravity.CENTER, offset) }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private fun show(context: Context?, message: String?, gravity: Int, offset: Int) {
        if (context == null || message.isNullOrEmpty()) return
        val toast = Toast.makeText(context.applicationContext ?: context, message, Toast.LENGTH_SHORT)
        val yOffset = context.resources.displayMetrics.heightPixels * offset / 10
        toast.setGravity(gravity, 0, yOffset)
        toast.show()
    }
}
