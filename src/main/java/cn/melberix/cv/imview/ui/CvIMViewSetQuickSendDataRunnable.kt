/*
 * Runnable that passes QuickReply entries from the teacher response model to the bottom input
 * view's setQuickSendData when run.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.http.model.TeacherResponse.QuickReply

class CvIMViewSetQuickSendDataRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val data: List<QuickReply>,
) : Runnable{
    override fun run() {
        binding.imBottomView.setQuickSendData(data)
    }
}
