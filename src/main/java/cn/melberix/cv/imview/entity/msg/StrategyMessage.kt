package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class StrategyMessage(id: String = UUID.randomUUID().toString(),
                      private val content: String?,
                      sender: String? = null,
                      receiver: String? = null,
                      time: Long? = IMTimeHelper.getRealTime(),
                      extra: String? = null
) : Message(MessageType.IM_STRATEGY, id, sender, receiver, time, extra) {
    /**
     * Returns an empty string instead of null, so callers of getValue always get a non-null
     * String.
     */
    override fun getValue(): Any {
        return content ?: ""
    }

    /**
     * Always null: this message reports neither a sent nor a received direction.
     */
    override fun isSendMode(): Boolean? {
        return null
    }
}
