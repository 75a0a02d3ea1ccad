/*
 * Adds one message to the chat list. Position 0 is inserted quietly. Any other position checks
 * whether the bottom is fully in view to decide between auto-scrolling and showing the new-message
 * hint.
 */
package cn.melberix.cv.imview.ui

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.Message

class CvIMViewAddDataRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val index: Int,
    private val message: Message,
    private val view: CvIMView
) : Runnable {
    override fun run() {
        // Index 0 is an insert at the top: no hint is shown and the list never auto-scrolls.
        if (index == 0) {
            binding.rvImList.addData(
                item = message,
                position = index,
                autoScrollBottom = false
            )

        } else {
            // Only received messages (send mode explicitly false) can trigger the new-message hint
            val isShowNewHint = message.isSendMode == false && !binding.rvImList.isCompleteShowBottomIMMessage()
            // The label also needs the chat view shown and the message allowing tips, but
            // autoScrollBottom below still follows isShowNewHint alone.
            if (isShowNewHint && view.isShowIMView() && message.showNewMsgTips) {
                binding.tvHasNewMessage.isVisible = true
            }
            // A received message while scrolled up gives autoScrollBottom = false, so the reader
            // keeps their place.
            binding.rvImList.addData(
                item = message, position = index, autoScrollBottom = !isShowNewHint
            )

        }
    }
}
