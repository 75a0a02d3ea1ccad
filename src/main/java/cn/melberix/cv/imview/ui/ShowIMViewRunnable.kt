/*
 * Re-inserts a CvIMView into a container on the UI thread, marks it shown and re-registers it as
 * an observer of its activity's lifecycle. It also hides the toast and optionally plays an entry
 * animation.
 */
package cn.melberix.cv.imview.ui

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.ComponentActivity
import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class ShowIMViewRunnable(
    private val thisRunOnUiThread: Any,
    private val imView: CvIMView,
    private val container: ViewGroup?,
    private val index: Int,
    private val params: ViewGroup.LayoutParams,
    private val inAnimRes: Int?
) : Runnable {
    override fun run() {
        // To Remove 'CvIMView' From Lifecycle Or Bind Again
        imView.imViewIsShow = true
        (imView.context as? ComponentActivity)?.lifecycle?.let {
            // Removing first makes the add a fresh registration, so the view is observed once and
            // is brought up to the current lifecycle state.
            it.removeObserver(imView)
            it.addObserver(imView)
        }

        // Show
        (imView.parent as? ViewGroup)?.removeView(imView)
        container?.addView(imView, index, params)
        imView.visibility = View.VISIBLE
        (thisRunOnUiThread as ImViewMsgLayoutBinding).tvToast.visibility = View.GONE
        inAnimRes?.let { imView.startAnimation(AnimationUtils.loadAnimation(imView.context, it)) }
    }
}
