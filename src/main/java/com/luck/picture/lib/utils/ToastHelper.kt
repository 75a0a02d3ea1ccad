/*
 * Shows short messages from any thread, skipping a repeat of the same text within one second.
 * showToast checks input, records the text and time through judgeFastToastSame, then runs toast on
 * the UI thread. toast either calls CvToastV2 or shows a centered Toast whose view is a layout
 * chosen by context checks.
 */
package com.luck.picture.lib.utils

import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import cn.melberix.cu.toast.CvToastV2
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isMelberix
import com.melberix.utils.util.isLunar
import com.melberix.utils.util.isLunarSchool
import com.luck.picture.lib.R
import com.luck.picture.lib.thread.PictureThreadUtils

object ToastHelper {

    private var lastToastText: String? = null
    private var lastToastMs = 0L
    private const val TOAST_INTERVAL_MIN = 1000L // 最小时间区间

    /**
     * Returns null only for the same text 1 to 999 ms after the last shown one. For example,
     * "Saved" at 5000 and again at 5400 gives 400, so it is dropped. A different text, or one 1000
     * ms later, returns the current time.
     */
    private fun judgeFastToastSame(text: String): Long? {
        val time = SystemClock.elapsedRealtime()
        val tempTime = time - lastToastMs
        if (tempTime in 1..<TOAST_INTERVAL_MIN && text == lastToastText) {
            return null
        }
        return time
    }

    fun showToast(context: Context?, text: String?, duration: Int = Toast.LENGTH_SHORT) {

        if (text.isNullOrBlank()) return

        // Uses the application context; a null context drops the message without showing anything.
        val tempContext = context?.applicationContext ?: return
        judgeFastToastSame(text)?.let {
            // State is recorded before showing, so a toast that later fails still suppresses
            // repeats.
            lastToastMs = it
            lastToastText = text

            if (PictureThreadUtils.isInUiThread()) {
                toast(tempContext, text, duration)
            } else {
                PictureThreadUtils.runOnUiThread(
                    Runnable {
                        toast(tempContext, text, duration)
                    }
                )
            }
        }
    }

    private fun toast(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) {
        // runCatching swallows any exception from inflating or showing, so that message is lost.
        runCatching {
            if (context.isLunar() || context.isLunarSchool()) {
                CvToastV2.toast(context, CvToastV2.ToastType.WARN, false, text, 0)
                // runCatching is inline, so this return leaves toast itself and skips the custom
                // layout.
                return
            }

            val type = when {
                context.isMelberix() -> {
                    R.layout.ps_remind_toast_cm
                }

                context.isLunar() -> {
                    R.layout.ps_remind_toast_lunar
                }

                else -> {
                    R.layout.ps_remind_toast
                }
            }
            val view = LayoutInflater.from(context)
                .inflate(type, null)
            val textView = view.findViewById<CvShapeTextView>(R.id.tv_content)
            textView.text = text


            // makeText supplies the duration, and its default view is then replaced by the
            // inflated layout.
            val toast = Toast.makeText(context, text, duration)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = view
            toast.show()
        }
    }
}
