/*
 * Tears down the chat view: hides the toast, hides the view, fires onDismiss and schedules removal
 * from its parent.
 */
package cn.melberix.cv.imview.ui

import android.view.ViewGroup

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewRemoveViewRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val view: CvIMView,
) : Runnable {
    override fun run() {
        binding.tvToast.isVisible = false
        (view.parent as? ViewGroup)?.let { it.post(CvIMViewRemoveViewFromParentRunnable(it, view)) }
        view.isVisible = false
        view.onDismiss?.invoke()
    }
}
