/*
 * Shows a message in the toast and schedules it to hide two seconds later, using one main-looper
 * Handler that is created lazily and stored on the CvIMView.
 */
package cn.melberix.cv.imview.ui

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class ShowToastRunnable(
    private val thisRunOnUiThread: Any,
    private val msg: String,
    private val imView: CvIMView
) : Runnable {
    private companion object {
        /**
         * Shared by all instances, so any new toast can cancel the pending hide of an earlier one.
         */
        val HIDE_TOKEN = Any()
    }

    override fun run() {
        val binding = thisRunOnUiThread as ImViewMsgLayoutBinding
        binding.tvToast.text = msg
        binding.tvToast.visibility = View.VISIBLE
        if (imView.handler == null) {
            imView.handler = Handler(Looper.getMainLooper())
        }
        // Cancelling the earlier hide keeps the newest message visible for a full 2000 ms; toasts
        // at t=0 and t=1500 hide at t=3500.
        imView.handler?.removeCallbacksAndMessages(HIDE_TOKEN)
        imView.handler?.postAtTime(ShowToastHideRunnable(imView), HIDE_TOKEN, SystemClock.uptimeMillis() + 2000L)
    }
}
