/*
 * Adds one message to the chat list. Index 0 is inserted without scrolling. At any other index, a
 * received message that arrives while the bottom is not fully visible shows the hint and skips
 * auto-scroll.
 */
package cn.melberix.cv.imview.ui

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.Message

class CvIMViewRemoveDataRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val index: Int,
    private val message: Message,
    private val view: CvIMView,
) : Runnable {
    override fun run() {
        if (index == 0) {
            binding.rvImList.addData(
                item = message,
                position = index,
                autoScrollBottom = false
            )

        } else {
            val isShowNewHint = message.isSendMode == false && !binding.rvImList.isCompleteShowBottomIMMessage()
            // Unlike the add runnable, this path does not check the message's showNewMsgTips flag.
            if (isShowNewHint && view.isShowIMView()) {
                //收到消息不在底部就提示
                binding.tvHasNewMessage.isVisible = true
            }
            binding.rvImList.addData(
                item = message, position = index, autoScrollBottom = !isShowNewHint
            )

        }
    }
}
