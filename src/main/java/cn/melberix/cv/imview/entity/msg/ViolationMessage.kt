package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * The false passed to Message is the showNewMsgTips position, as in SystemMessage, so this
 * message raises no new-message tip.
 */
class ViolationMessage(id: String = UUID.randomUUID().toString(),
                       val violationInfo: String? = null,
                       fromId: String? = null,
                       toId: String? = null,
                       sendTime: Long? = IMTimeHelper.getRealTime(),
                       termId: String? = null) : Message(MessageType.VIOLATION, id, fromId, toId, sendTime, termId, false) {
    /**
     * Null violationInfo becomes an empty string.
     */
    override val value: Any
        get() {
        return violationInfo ?: ""
    }

    override fun toString(): String {
        return "ViolationMessage(violationInfo=$violationInfo)"
    }

    override val isSendMode: Boolean?
        get() {
        return null
    }
}
