/*
 * Carries a ScreenShareInfo as a SCREEN_SHARE message. value falls back to an empty string when
 * info is null, and isSendMode reports the isSend flag, which defaults to false.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.ScreenShareInfo
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class ScreenShareMessage(
    id: String = UUID.randomUUID().toString(),
    val info: ScreenShareInfo?,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    val isSend: Boolean? = false,
    termId: String? = null
) : Message(MessageType.SCREEN_SHARE, id, fromId, toId, sendTime, termId) {

    override val value: Any
        get() = info ?: ""
    override val isSendMode: Boolean?
        get() = isSend

    /**
     * Includes only info and type, not ids or time.
     */
    override fun toString(): String {
        return "ScreenShareMessage(ScreenShareInfo=$info), type=$type"
    }
}
