/*
 * Packs a work-related entry into a map as its value, and reports a null send mode.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class WorkMessage(id: String = UUID.randomUUID().toString(),
                  private val linkName: String? = null,
                  private val workId: String? = null,
                  private val ideType: String? = null,
                  private val errorType: Int? = null,
                  var originMsgId: String? = null,
                  fromId: String? = null,
                  toId: String? = null,
                  sendTime: Long? = IMTimeHelper.getRealTime(),
                  termId: String? = null) : Message(MessageType.WORK, id, fromId, toId, sendTime, termId) {
    override val value: Any
        get() {
        // The map is built anew on each read. ideType and workId go through toIntOrNull, so "12"
        // becomes 12 while null or "abc" becomes null, and ideType is stored under the
        // courseEditorType key. originMsgId is mutable and is read when the map is built.
        return mapOf(
            "courseEditorType" to ideType?.toIntOrNull(),
            "linkName" to linkName,
            "workId" to workId?.toIntOrNull(),
            "originMsgId" to originMsgId,
            "errorType" to errorType
        )
    }

    override val isSendMode: Boolean?
        get() {
        return null
    }
}
