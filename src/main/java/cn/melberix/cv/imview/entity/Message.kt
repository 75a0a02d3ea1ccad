/*
 * Base type for chat messages: subclasses supply the payload and send mode, while equality and
 * hashing use only the id.
 */
package cn.melberix.cv.imview.entity

import cn.melberix.cv.imview.entity.msg.SystemMessage
import java.io.File

abstract class Message(
    val type: MessageType,
    val id: String,
    val fromId: String?,
    val targetId: String?,
    var sentTime: Long?,
    val termId: String? = null,
    val showNewMsgTips:Boolean=true
) {

    abstract val isSendMode: Boolean?

    abstract val value: Any?
    open val sendState: SendStatus
        get() = SendStatus.SUCCESS

    /**
     * A non-Message yields null, which never equals the non-null id.
     */
    override fun equals(other: Any?): Boolean {
        val msg = other as? Message
        return (msg?.id ?: null) == id
    }

    override fun hashCode(): Int = id.hashCode()

    fun isUnSupport(): Boolean = type == MessageType.UNKNOWN
    /**
     * The recall notice copies sender, target, time and term, is not in send mode, and hides
     * new-message tips.
     */
    open fun convertRecallMessage() =
        SystemMessage(
            content = "老师撤回了一条消息",
            fromId = fromId,
            toId = targetId,
            sendTime = sentTime,
            termId = termId,
            isSendModel = false,
            showNewMsgTips = false
        )

    open val localFile: File?
        get() = null
}
