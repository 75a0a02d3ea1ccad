package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * Passes haveMessageCheck through to Message; it defaults to true, unlike ViolationMessage, which
 * always passes false.
 */
class SystemMessage(id: String = UUID.randomUUID().toString(),
                    private val content: String,
                    sender: String? = null,
                    receiver: String? = null,
                    time: Long? = IMTimeHelper.getRealTime(),
                    extra: String? = null,
                    val isSendModel: Boolean? = null,
                    haveMessageCheck: Boolean = true
) : Message(MessageType.SYSTEM, id, sender, receiver, time, extra, haveMessageCheck) {
    override fun getValue(): Any {
        return content
    }

    /**
     * Stays null unless the caller sets isSendModel, so no direction is reported by default.
     */
    override fun isSendMode(): Boolean? {
        return isSendModel
    }
}
