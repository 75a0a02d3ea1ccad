/*
 * Runnable that hands a whole message list to the chat list's setDataList.
 */
package cn.melberix.cv.imview.ui

import androidx.core.view.isVisible

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.Message

class CvIMViewSetDataListRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val messages: List<Message>,
) : Runnable {
    override fun run() {
        binding.rvImList.setDataList(
            messages
        )
        // The hint is cleared after a full reload so that no earlier notice stays visible.
        binding.tvHasNewMessage.isVisible = false
    }
}
