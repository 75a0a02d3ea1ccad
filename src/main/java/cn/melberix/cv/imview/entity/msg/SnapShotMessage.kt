/*
 * Sends a SnapShotInfo as a SNAP_SHOT message through SendMessage. By default it is in send mode
 * with SUCCESS status.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import com.blankj.utilcode.util.GsonUtils
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * 截图的IM消息
 */
class SnapShotMessage(
    id: String = UUID.randomUUID().toString(),
    var snapShotInfo: SnapShotInfo? = null,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    val isSend: Boolean? = true,
    sendStatus: SendStatus = SendStatus.SUCCESS,
    historyId: String? = null,
    termId: String? = null,
) : SendMessage(MessageType.SNAP_SHOT, id, fromId, toId, sendTime, termId, sendStatus,historyId) {
    /**
     * snapShotInfo is mutable, so value returns whatever info is current, or an empty string when
     * it is null.
     */
    override val value: Any
        get() = snapShotInfo ?: ""
    override val isSendMode: Boolean?
        get() = isSend

    override fun toString(): String {
        // Gson serializes a null snapShotInfo as the text null.
        return "SnapShotMessage(snapShotInfo=${GsonUtils.toJson(snapShotInfo)})"
    }
}
