/*
 * Runnable that forwards a playing or stopped flag to the bottom input view's setWorkPlayStatus.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewSetWorkPlayStatusRunnable(
    private val binding:ImViewMsgLayoutBinding,
    private val isPlaying: Boolean,
) : Runnable{
    override fun run() {
        binding.imBottomView.setWorkPlayStatus(isPlaying)
    }
}
