/*
 * A payload-free IM_SEGMENT_LINE marker message. Each instance gets a fresh random id and has no
 * sender, receiver or time.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import java.util.UUID

class SegmentLineMessage :
    Message(MessageType.IM_SEGMENT_LINE, UUID.randomUUID().toString(), null, null, null) {

    override val isSendMode: Boolean?
        get() = null

    override val value: Any
        get() = ""
}
