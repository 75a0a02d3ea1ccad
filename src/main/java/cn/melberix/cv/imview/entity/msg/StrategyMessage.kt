/*
 * Wraps a strategy-type chat entry. Its value is its text, or an empty string when the text is
 * null, and its send mode is always null.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class StrategyMessage(id: String = UUID.randomUUID().toString(),
                      private val content: String?,
                      fromId: String? = null,
                      toId: String? = null,
                      sendTime: Long? = IMTimeHelper.getRealTime(),
                      termId: String? = null
) : Message(MessageType.IM_STRATEGY, id, fromId, toId, sendTime, termId) {
    override val value: Any
        get() {
        return content ?: ""
    }

    /**
     * Always null here, whereas TextMessage reports its isSend flag.
     */
    override val isSendMode: Boolean?
        get() {
        return null
    }
}
