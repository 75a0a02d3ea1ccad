/*
 * Carries a non-null system notice as its value. It reports whatever isSendModel it was given
 * (null by default) as its send mode and hands showNewMsgTips on to Message.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * Passes showNewMsgTips through to Message; it defaults to true, unlike ViolationMessage, which
 * always passes false.
 */
class SystemMessage(id: String = UUID.randomUUID().toString(),
                    private val content: String,
                    fromId: String? = null,
                    toId: String? = null,
                    sendTime: Long? = IMTimeHelper.getRealTime(),
                    termId: String? = null,
                    val isSendModel: Boolean? = null,
                    showNewMsgTips: Boolean = true
) : Message(MessageType.SYSTEM, id, fromId, toId, sendTime, termId, showNewMsgTips) {
    /**
     * No null fallback is needed because content is declared non-null, unlike StrategyMessage's
     * content.
     */
    override val value: Any
        get() {
        return content
    }

    override val isSendMode: Boolean?
        get() {
        return isSendModel
    }
}
