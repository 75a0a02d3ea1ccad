/*
 * Merges a fetched page of history messages into the shared message cache, walking from the last
 * item to the first and adding only messages the cache does not already contain. A null messageId
 * marks a fresh load: it sets the view's stack-from-end mode and, when unsent messages exist,
 * merges them in. Afterwards it may check the first message time, refresh the teacher's status and
 * clear unread counts.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.http.model.HistoryMessage
import cn.melberix.cv.imview.util.convert

/**
 * @Description 获取历史记录回调
 *
 */
internal class HistoryMessageCallback(private val messageId: String?, private val isKickedReconnect: Boolean?) :
    (List<HistoryMessage>?) -> Unit {

    override fun invoke(list: List<HistoryMessage>?) {
        if (list == null) return
        if (messageId == null) {
            // Counts fetched and unsent messages together. For example, 3 fetched plus 3 unsent
            // gives 6, which is more than 5, so stacking from the end is turned on.
            CvIMManager.imViewRef?.get()?.setStackFromEndMode((list.size + CvIMManager.notSendMessages.size) > 5)
        }
        if (messageId == null && CvIMManager.notSendMessages.isNotEmpty()) {
            val messages = CvIMManager.getMessagesWithNotSend(list)
            for (i in messages.lastIndex downTo 0) {
                val msg = CvIMManager.messageCache?.cacheMessages?.contains(messages[i])
                // contains gives null when there is no cache, and comparing with false then skips
                // the add.
                if (msg == false) {
                    CvIMManager.messageCache?.addHistoryMessage(messages[i])
                }
            }
        } else {
            for (i in list.lastIndex downTo 0) {
                val message = list[i].convert(CvIMManager.imToken?.IMId)
                val msg = CvIMManager.messageCache?.cacheMessages?.contains(message)
                if (msg == false) {
                    CvIMManager.messageCache?.addHistoryMessage(message)
                }
            }
        }
        // Only a page with fewer than 20 items leads to checkAddFirstMessageTime.
        if (list.size < 20) {
            CvIMManager.messageCache?.checkAddFirstMessageTime()
        }
        // A null courseInfo also passes this check; only an explicit true skips the status
        // refresh.
        if (CvIMManager.courseInfo?.serviceExpired != true) {
            CvIMManager.teacherInfo?.state?.let { CvIMManager.updateTeacherStatus(it) }
        }
        if (isKickedReconnect == true) {
            CvIMManager.clearUnRead(true)
        }
    }
}
