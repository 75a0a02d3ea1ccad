/*
 * Marks the screen-share message as ended and sends its info, serialized to JSON, to the
 * activity's call client if one exists.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import com.melberix.callmodule.entity.VCScreenShareInnerStatus
import com.melberix.lunar.util.GsonUtil

class ReceiveScreenShareCallback(
    private val screenShareMessage: ScreenShareMessage,
    private val activity: NewCourseStepActivity
) : () -> Unit {
    override fun invoke() {
        // Written into the message object itself, before serialization reads it.
        screenShareMessage?.info?.status =
            VCScreenShareInnerStatus.STATUS_SHARE_END.value
        activity.callClient?.receiveScreenShareMessage(
            GsonUtil.parseGson(
                screenShareMessage.info
            )
        )
    }
}
