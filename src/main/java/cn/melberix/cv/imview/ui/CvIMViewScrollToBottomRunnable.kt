/*
 * Runnable version of the scroll-to-bottom action: hides the new-message hint, then scrolls the
 * chat list to the bottom.
 */
package cn.melberix.cv.imview.ui

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewScrollToBottomRunnable(
    private val binding: ImViewMsgLayoutBinding,
) : Runnable {
    override fun run() {
        binding.tvHasNewMessage.isVisible = false
        binding.rvImList.scrollToBottom()
    }
}
