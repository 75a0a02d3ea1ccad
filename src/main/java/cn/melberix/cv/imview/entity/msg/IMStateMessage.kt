/*
 * Wraps a mutable integer state in a Message of type IM_STATE, with a random id and no sender,
 * receiver or time.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import java.util.UUID

class IMStateMessage(
    var imState: Int
) : Message(MessageType.IM_STATE, UUID.randomUUID().toString(), null, null, null) {

    override val value: Any
        get() = imState

    override val isSendMode: Boolean?
        get() = null
}
