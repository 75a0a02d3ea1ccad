/*
 * Models a partner message of type IM_KN_PARTNER_NEW that carries a KNPartnerResultV2. It is a
 * PlayerHelper.PlayEntity that overrides rawId rather than url. Send status is left at
 * SendMessage's default.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.KNPartnerResultV2
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.util.KNPartnerUtil
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class KNNewPartnerMessage @JvmOverloads constructor(
    id: String = UUID.randomUUID().toString(),
    val content: KNPartnerResultV2?,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    historyId: String? = null,
    termId: String? = null,
    val stepId: String? = null,
    var isPlaying: Boolean = false,
) : SendMessage(MessageType.IM_KN_PARTNER_NEW, id, fromId, toId, sendTime, termId, historyId = historyId),
    PlayerHelper.PlayEntity {
    override val value: Any?
        get() = content ?: ""

    fun isSameStep(paramStepId: String?): Boolean {
        // Unlike AudioMessage.canShowTips, null or empty ids never match; for example, null with
        // null gives false, and "a" with "a" gives true.
        return (!stepId.isNullOrEmpty()) && (!paramStepId.isNullOrEmpty()) && stepId == paramStepId
    }

    override val rawId: Int?
        get() {
            // Recomputed from content through KNPartnerUtil on every read.
            return KNPartnerUtil.getKNPartnerErrorVoice(content)
        }

    override val messageId: String?
        get() = this.id

    /**
     * Always null, so no send or receive direction is given.
     */
    override val isSendMode: Boolean?
        get() = null

}
