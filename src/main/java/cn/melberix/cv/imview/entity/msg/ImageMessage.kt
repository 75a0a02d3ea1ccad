/*
 * Models an image message of type IMAGE whose url and format can change after construction. By
 * default it is outgoing (isSend true) with status SUCCESS.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.listener.messagecheck.ImageMessageCheck
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

class ImageMessage @JvmOverloads constructor(
    id: String = UUID.randomUUID().toString(),
    var url: String? = null,
    var format: String? = null,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    val isSend: Boolean? = true,
    sendStatus: SendStatus = SendStatus.SUCCESS,
    historyId: String? = null,
    termId: String? = null
) : SendMessage(MessageType.IMAGE, id, fromId, toId, sendTime, termId, sendStatus, historyId) {

    /**
     * Set only after construction, never through the constructor, and not shown by toString.
     */
    var studentScreenShotSessionId: String?=null

    /**
     * Returns the current url, or an empty string when url is null.
     */
    override val value: Any?
        get() = url ?: ""

    override val isSendMode: Boolean?
        get() = isSend

    override fun toString(): String {
        return "ImageMessage(url=$url)"
    }

    /**
     * A fresh ImageMessageCheck wrapping this message is built on each read.
     */
    override val messageCheck: ImageMessageCheck
        get() = ImageMessageCheck(this)
}
