/*
 * A READ message with no payload: value is an empty string and isSendMode is null. Only id,
 * sender, receiver and time are set; no termId is passed.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class ReadMessage(
    id: String = UUID.randomUUID().toString(),
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
) : Message(MessageType.READ, id, fromId, toId, sendTime) {
    override val value: Any
        get() = ""
    override val isSendMode: Boolean?
        get() = null
}
