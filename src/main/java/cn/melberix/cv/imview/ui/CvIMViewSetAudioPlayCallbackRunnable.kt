/*
 * Runnable that sets the given audio play callback on the chat list, replacing whatever callback
 * was assigned before.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.listener.IMAudioPlayCallback

class CvIMViewSetAudioPlayCallbackRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val callback: IMAudioPlayCallback,
) : Runnable {
    override fun run() {
        binding.rvImList.audioPlayCallback = (
            callback
        )
    }
}
