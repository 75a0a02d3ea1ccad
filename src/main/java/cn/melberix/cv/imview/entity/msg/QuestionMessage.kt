/*
 * Builds a QUESTION message whose value is a map of its question fields. stepType and questionId
 * are stored as strings but sent as integers: "12" becomes 12, and non-numeric text becomes null.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class QuestionMessage(
    id: String = UUID.randomUUID().toString(),
    private val linkName: String? = null,
    private val questionId: String? = null,
    private val stepType: String? = null,
    private val errorType: Int? = null,
    var originMsgId: String? = null,
    private val stepId: String? = null,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    termId: String? = null
) : Message(MessageType.QUESTION, id, fromId, toId, sendTime, termId) {
    /**
     * The map is rebuilt on every read, so a later change to the mutable originMsgId shows up in
     * the next value.
     */
    override val value: Any
        get() = mapOf(
            "stepId" to stepId,
            "stepType" to stepType?.toIntOrNull(),
            "linkName" to linkName,
            "questionId" to questionId?.toIntOrNull(),
            "originMsgId" to originMsgId,
            "errorType" to errorType
        )

    override val isSendMode: Boolean?
        get() = null
}
