/*
 * Builds a STATUS message that reports an OnlineStatus.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * 状态消息
 */
class StatusMessage(
    id: String = UUID.randomUUID().toString(),
    private val onlineStatus: OnlineStatus,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
) :
    Message(MessageType.STATUS, id, fromId, toId, sendTime) {

    override val isSendMode: Boolean?
        get() = null

    /**
     * onlineStatus is required and non-null, so value always carries its status field and never
     * needs a fallback.
     */
    override val value: Any
        get() = onlineStatus.status
}
