/*
 * Models a chat text message that can be sent, checked and flagged for AI-related display. The
 * value is the text or an empty string, and the send mode mirrors isSend. canShowTips gates a tip
 * on the UI mode, the current step and two numeric fields, in that order.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.listener.messagecheck.TextMessageCheck
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class TextMessage(id: String = UUID.randomUUID().toString(),
                  var text: String? = null,
                  fromId: String? = null,
                  toId: String? = null,
                  sendTime: Long? = IMTimeHelper.getRealTime(),
                  val isSend: Boolean? = true,
                  sendStatus: SendStatus = SendStatus.SUCCESS,
                  historyId: String? = null,
                  termId: String? = null,
                  val textType: Int? = null,
                  val aiMsg: Int? = null,
                  val showAiTag: Boolean? = null,
                  val strategy: Int? = null,
                  val stepId: String? = null
) : SendMessage(MessageType.TEXT, id, fromId, toId, sendTime, termId, sendStatus, historyId) {
    override val value: Any
        get() {
        return text ?: ""
    }

    override val isSendMode: Boolean?
        get() {
        return isSend
    }

    /**
     * Builds a fresh TextMessageCheck around this message on every read, so no check object is
     * kept between reads.
     */
    override val messageCheck: TextMessageCheck
        get() {
        return TextMessageCheck(this)
    }

    override fun toString(): String {
        return "TextMessage(text=$text)"
    }

    fun canShowTips(currentStepId: String?): Boolean {
        if (!CvIMManager.isNewUIModel()) {
            return false
        }
        // Plain equality, so a null stepId matches a null currentStepId and passes this gate.
        if (stepId != currentStepId) {
            return false
        }
        return aiMsg == 1 &&
                strategy == 4
    }

    /**
     * A null showAiTag counts as false.
     */
    fun canShowAiTag(): Boolean {
        return showAiTag == true
    }
}
