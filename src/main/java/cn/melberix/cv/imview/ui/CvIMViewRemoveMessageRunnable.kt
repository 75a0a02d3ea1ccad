/*
 * Runnable that removes one message from the chat list, identifying it by the message object
 * rather than by a position.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.Message

class CvIMViewRemoveMessageRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val message: Message,
) : Runnable {
    override fun run() {
        binding.rvImList.removeData(
            message
        )
    }
}
