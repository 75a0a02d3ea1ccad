/*
 * Runnable that hides the toast label, then resets the bottom input view.
 */
package cn.melberix.cv.imview.ui

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewResetRunnable(
    private val binding:ImViewMsgLayoutBinding,
) : Runnable{
    override fun run() {
        binding.tvToast.isVisible = false
        binding.imBottomView.reset()
    }
}
