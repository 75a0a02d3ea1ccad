/*
 * Runs when a video popup is dismissed. For an auto assist message it reports a close click with
 * the popup's progress. The dismiss callback is always invoked afterward.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import com.melberix.lunar.coursemodule.im.VideoPopup

class PlayVideoDismissAction  (
    private val videoPopUp: VideoPopup?,
    private val isAutoAssistMessage: Boolean,
    private val message: Message?,
    private val fragment: CSPythonFragment,
    private val onDissCallback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        videoPopUp?.let {
            if (isAutoAssistMessage && message is AutoAssistMessage) {
                // The percent is scaled and truncated, so 0.456 gives 45; the position is
                // truncated to Int as well.
                fragment.reportCourseAutoMessageClick(
                    message,
                    (it.currentPercent * 100).toInt(),
                    it.currentPosition.toInt(),
                    "IM消息列表自动应答讲解视频",
                    "关闭"
                )
            }
        }
        onDissCallback()
    }
}
