/*
 * Requests history messages by the history id of a given message.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.msg.send.SendMessage

internal object HistoryMessageRequest : (Message?) -> Unit {
    override fun invoke(message: Message?) {
        // Null or non-SendMessage input yields a null id.
        CvIMManager.getHistoryMessage((message as? SendMessage)?.historyId)
    }

}
