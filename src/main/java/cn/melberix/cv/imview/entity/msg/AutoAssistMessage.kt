/*
 * Models an auto-assist message of type AUTO_ASSIST that wraps an AutoAssistInfo. It always passes
 * SUCCESS to SendMessage and acts as a PlayerHelper.PlayEntity through its audio URL.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.AutoAssistInfo
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.helper.PlayerHelper
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class AutoAssistMessage @JvmOverloads constructor(
    id: String = UUID.randomUUID().toString(),
    val info: AutoAssistInfo?,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    private val isSend: Boolean? = false,
    termId: String? = null,
    historyId: String? = null,
    var isPlaying: Boolean = false,
) : SendMessage(MessageType.AUTO_ASSIST, id, fromId, toId, sendTime, termId, SendStatus.SUCCESS, historyId),
    PlayerHelper.PlayEntity {
    override val value: Any?
        get() = info ?: ""

    override val isSendMode: Boolean?
        get() = isSend

    override val url: String?
        get() = if (info?.audioUrl.isNullOrBlank()) null else info?.audioUrl

    override val messageId: String
        get() = this.id

    override fun toString(): String {
        return "AutoAssistMessage(info=$info, isPlaying=$isPlaying)"
    }
}
