/*
 * Describes a video chat message whose value is its VideoInfo, or an empty string when none is
 * set. Its playback and click flags are mutable so the view can update them. Send mode mirrors
 * isSend, and each read of messageCheck builds a new VideoMessageCheck.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.VideoInfo
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.listener.messagecheck.VideoMessageCheck
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class VideoMessage(id: String = UUID.randomUUID().toString(),
                   val videoInfo: VideoInfo?,
                   fromId: String? = null,
                   toId: String? = null,
                   sendTime: Long? = IMTimeHelper.getRealTime(),
                   val isSend: Boolean? = true,
                   sendStatus: SendStatus = SendStatus.SUCCESS,
                   historyId: String? = null,
                   termId: String? = null,
                   var isPlaying: Boolean = false,
                   var isClick: Boolean? = true) : SendMessage(MessageType.VIDEO, id, fromId, toId, sendTime, termId, sendStatus, historyId) {
    override val value: Any
        get() {
        // The runtime type of value differs by case, so readers must handle both VideoInfo and
        // String.
        return videoInfo ?: ""
    }

    override val isSendMode: Boolean?
        get() {
        return isSend
    }

    override val messageCheck: VideoMessageCheck
        get() {
        return VideoMessageCheck(this)
    }

    override fun toString(): String {
        return "VideoMessage(videoInfo=$videoInfo, isPlaying=$isPlaying, isClick=$isClick)"
    }
}
