package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * The false passed to Message is the haveMessageCheck position, as in SystemMessage, so this
 * message turns the check off.
 */
class ViolationMessage(id: String = UUID.randomUUID().toString(),
                       val violationInfo: String? = null,
                       sender: String? = null,
                       receiver: String? = null,
                       time: Long? = IMTimeHelper.getRealTime(),
                       extra: String? = null) : Message(MessageType.VIOLATION, id, sender, receiver, time, extra, false) {
    /**
     * Null violationInfo becomes an empty string.
     */
    override fun getValue(): Any {
        return violationInfo ?: ""
    }

    override fun toString(): String {
        return "ViolationMessage(violationInfo=$violationInfo)"
    }

    override fun isSendMode(): Boolean? {
        return null
    }
}
