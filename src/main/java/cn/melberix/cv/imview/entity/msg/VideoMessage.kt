package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.VideoInfo
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.listener.messagecheck.VideoMessageCheck
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * isPlaying and isClick are mutable state that can be changed after construction. They are the
 * only fields shown in toString besides videoInfo.
 */
class VideoMessage(id: String = UUID.randomUUID().toString(),
                   val videoInfo: VideoInfo?,
                   sender: String? = null,
                   receiver: String? = null,
                   time: Long? = IMTimeHelper.getRealTime(),
                   val isSend: Boolean? = true,
                   sendStatus: SendStatus = SendStatus.SUCCESS,
                   extra: String? = null,
                   nickname: String? = null,
                   var isPlaying: Boolean = false,
                   var isClick: Boolean? = true) : SendMessage(MessageType.VIDEO, id, sender, receiver, time, nickname, sendStatus, extra) {
    /**
     * Returns the VideoInfo itself, or an empty string when it is null, so callers must check the
     * type before casting.
     */
    override fun getValue(): Any {
        return videoInfo ?: ""
    }

    override fun isSendMode(): Boolean? {
        return isSend
    }

    override fun getMessageCheck(): VideoMessageCheck {
        return VideoMessageCheck(this)
    }

    override fun toString(): String {
        return "VideoMessage(videoInfo=$videoInfo, isPlaying=$isPlaying, isClick=$isClick)"
    }
}
