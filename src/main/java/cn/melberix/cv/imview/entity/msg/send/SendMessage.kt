package cn.melberix.cv.imview.entity.msg.send

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.listener.IMessageCheck

import com.melberix.im.utils.IMTimeHelper

import java.io.File
import java.util.UUID

/**
 * Defaults give each message a fresh random id and the current real time. sendStatus defaults to
 * SUCCESS, so a message still being sent must set its status explicitly.
 */
abstract class SendMessage(
    type: MessageType,
    id: String = UUID.randomUUID().toString(),
    content: String? = null,
    extra: String? = null,
    timestamp: Long? = IMTimeHelper.getRealTime(),
    tag: String? = null,
    var sendStatus: SendStatus = SendStatus.SUCCESS,
    val historyId: String? = null,
    var cacheLocalFile: File? = null
) : Message(
    type,
    id,
    content,
    extra,
    timestamp,
    tag
) {

    override fun getLocalFile(): File? {
        return cacheLocalFile
    }

    override fun getSendState(): SendStatus {
        return sendStatus
    }

    fun checkNotPassed(): Boolean {
        return sendStatus == SendStatus.CHECK_NOT_PASSED
    }

    /**
     * The base class has no check and returns null; subclasses override this to supply one.
     */
    open fun getMessageCheck(): IMessageCheck? {
        return null
    }
}
