/*
 * Holds a message of unrecognised type as raw content, falling back to an empty string when the
 * content is absent. It always passes SendStatus.SUCCESS upward. Its isSend defaults to false,
 * whereas TextMessage's defaults to true.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class UnknownMessage(id: String = UUID.randomUUID().toString(),
                     private val content: String?,
                     fromId: String? = null,
                     toId: String? = null,
                     sendTime: Long? = IMTimeHelper.getRealTime(),
                     val isSend: Boolean? = false,
                     historyId: String? = null,
                     termId: String? = null) : SendMessage(MessageType.UNKNOWN, id, fromId, toId, sendTime, termId, SendStatus.SUCCESS, historyId) {
    override val value: Any
        get() {
        return content ?: ""
    }

    /**
     * Returns isSend unchanged, so null is possible.
     */
    override val isSendMode: Boolean?
        get() {
        return isSend
    }
}
