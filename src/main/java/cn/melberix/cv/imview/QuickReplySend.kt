/*
 * Sends a quick reply: notifies the data-change listener, sends its text (empty if missing), then
 * tracks the click with the current teacher info.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.helper.SensorTracker
import cn.melberix.cv.imview.http.model.TeacherResponse

internal object QuickReplySend : (TeacherResponse.QuickReply) -> Unit {
    override fun invoke(it: TeacherResponse.QuickReply) {
        CvIMManager.onIMDataChangeListener?.onSendQuickReplyMessage(it)
        // only reply types 1 and 2 are passed on as the message type
        CvIMManager.sendHelper?.sendTextMessage(
            it.fullText ?: "", when (it.type) {
                // For example, type 3 sends null as the type.
                2, 1 -> it.type
                else -> null
            }
        )
        SensorTracker.trackQuickCopyClick(it, CvIMManager.teacherInfo)
    }
}
