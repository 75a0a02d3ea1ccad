package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * Always SUCCESS status, and isSend defaults to false, whereas Text and Video messages default to
 * true.
 */
class UnknownMessage(id: String = UUID.randomUUID().toString(),
                     private val content: String?,
                     sender: String? = null,
                     receiver: String? = null,
                     time: Long? = IMTimeHelper.getRealTime(),
                     val isSend: Boolean? = false,
                     extra: String? = null,
                     nickname: String? = null) : SendMessage(MessageType.UNKNOWN, id, sender, receiver, time, nickname, SendStatus.SUCCESS, extra) {
    /**
     * Null content becomes an empty string.
     */
    override fun getValue(): Any {
        return content ?: ""
    }

    override fun isSendMode(): Boolean? {
        return isSend
    }
}
