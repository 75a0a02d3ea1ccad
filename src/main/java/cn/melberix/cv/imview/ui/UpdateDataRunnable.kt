/*
 * Hands one message to the list's updateData; the first argument must be the message layout
 * binding.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.entity.Message

class UpdateDataRunnable(
    private val thisRunOnUiThread: Any,
    private val message: Message
) : Runnable {
    override fun run() {
        (thisRunOnUiThread as ImViewMsgLayoutBinding).rvImList.updateData(message)
    }
}
