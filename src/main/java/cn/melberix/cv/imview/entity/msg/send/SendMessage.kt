/*
 * Base for outgoing messages. It fills Message's constructor with defaults: a random UUID id and
 * the time from IMTimeHelper at construction. It exposes its mutable sendStatus and cacheLocalFile
 * through the sendState and localFile overrides, so changes to those fields show through the
 * inherited API.
 */
package cn.melberix.cv.imview.entity.msg.send

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.listener.IMessageCheck

import com.melberix.im.utils.IMTimeHelper

import java.io.File
import java.util.UUID

abstract class SendMessage(
    type: MessageType,
    id: String = UUID.randomUUID().toString(),
    fromId: String? = null,
    targetId: String? = null,
    sentTime: Long? = IMTimeHelper.getRealTime(),
    termId: String? = null,
    var sendStatus: SendStatus = SendStatus.SUCCESS,
    val historyId: String? = null,
    var cacheLocalFile: File? = null
) : Message(
    type,
    id,
    fromId,
    targetId,
    sentTime,
    termId
) {

    override val localFile: File?
        get() {
        return cacheLocalFile
    }

    override val sendState: SendStatus
        get() {
        return sendStatus
    }

    /**
     * True only for CHECK_NOT_PASSED; every other status, including the default SUCCESS, gives
     * false.
     */
    fun checkNotPassed(): Boolean {
        return sendStatus == SendStatus.CHECK_NOT_PASSED
    }

    /**
     * Null unless a subclass overrides it.
     */
    open val messageCheck: IMessageCheck?
        get() {
        return null
    }
}
