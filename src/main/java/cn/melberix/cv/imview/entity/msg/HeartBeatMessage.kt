/*
 * Models a heartbeat of type HEARTBEAT that reports an OnlineStatus. It extends Message directly,
 * so it has no send status, term id or history id.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class HeartBeatMessage @JvmOverloads constructor(
    id: String = UUID.randomUUID().toString(),
    val onlineStatus: OnlineStatus,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
) : Message(MessageType.HEARTBEAT, id, fromId, toId, sendTime) {
    override val value: Any
        get() = onlineStatus.status

    /**
     * Always null, so a heartbeat is neither sent nor received mode.
     */
    override val isSendMode: Boolean?
        get() = null
}
