/*
 * Models a call message whose MessageType is passed in by the caller instead of being fixed. It
 * carries a CallInfo on top of SendMessage.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * 通话消息
 */
class CallMessage @JvmOverloads constructor(
    callMessageType: MessageType,
    id: String = UUID.randomUUID().toString(),
    val callInfo: CallInfo?,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    val isSend: Boolean? = false,
    sendStatus: SendStatus = SendStatus.SUCCESS,
    historyId: String? = null,
    termId: String? = null,
    var isClick: Boolean? = true
) : SendMessage(callMessageType, id, fromId, toId, sendTime, termId, sendStatus, historyId) {
    /**
     * Returns an empty string when callInfo is null, so value is never null.
     */
    override val value: Any?
        get() = callInfo ?: ""

    override val isSendMode: Boolean?
        get() = isSend

    override fun toString(): String {
        // Appends the type after the closing parenthesis, because the type differs per instance.
        return "CallMessage(callInfo=$callInfo, isClick=$isClick), type=$type"
    }

}
