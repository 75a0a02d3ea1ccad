/*
 * Drives MessageCache with two callbacks that mirror each insert and removal into the shown list.
 * The tests check that the cached list and shown stay equal after every change. They also check
 * where time rows go, how a recall is replaced by a notice, and how convert() turns an IMMessage
 * into a typed message.
 */
package cn.melberix.cv.imview.helper

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.SystemMessage
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.util.convert
import com.melberix.im.model.IMMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageCacheTest {

    private val shown = mutableListOf<Message>()
    /**
     * In the first callback a negative position means append, and otherwise the message is
     * inserted at that index. The second removes it. Equal lists at the end show that every change
     * was reported at the matching position.
     */
    private val cache = MessageCache({ m, position -> if (position < 0) shown += m else shown.add(position, m) }, { shown.remove(it) })

    /**
     * sendTime is in milliseconds, and isSend defaults to false.
     */
    private fun text(id: String, at: Long, send: Boolean = false) =
        TextMessage(id, "text $id", fromId = "a", toId = "b", sendTime = at, isSend = send)

    @Test
    fun aTimeRowHeadsTheListAndEveryGapOfFiveMinutes() {
        // Trace: message 1 gets a time row first. Message 2 comes 4 minutes later with no row.
        // Message 3 comes 5 minutes after 2 and 9 minutes after the first row, and gets a row.
        // Message 4 comes one minute after 3 with none, which gives the six types below.
        val start = 1_700_000_000_000L
        cache.addNewMessage(text("1", start))
        cache.addNewMessage(text("2", start + 4 * 60_000))
        cache.addNewMessage(text("3", start + 9 * 60_000))
        cache.addNewMessage(text("4", start + 10 * 60_000))
        assertEquals(
            listOf(MessageType.TIME, MessageType.TEXT, MessageType.TEXT, MessageType.TIME, MessageType.TEXT, MessageType.TEXT),
            cache.cacheMessages.map { it.type }
        )
        assertEquals(cache.cacheMessages, shown)
    }

    @Test
    fun aRecalledMessageBecomesANoticeInItsPlace() {
        val start = 1_700_000_000_000L
        cache.addNewMessage(text("1", start))
        cache.addNewMessage(text("2", start + 60_000))
        cache.addNewMessage(text("3", start + 120_000))
        // The recall carries id "2" with a different time, and the entry at index 2 (after the row
        // and message 1) is still the one replaced.
        cache.recallMessage(text("2", 0))
        val notice = cache.cacheMessages[2]
        assertTrue(notice is SystemMessage)
        assertEquals("老师撤回了一条消息", notice.value)
        // A notice put in place of a recalled message does not raise the new-message tip.
        assertFalse(notice.showNewMsgTips)
        assertEquals(listOf("1", "3"), cache.cacheMessages.filterIsInstance<TextMessage>().map { it.id })
        assertEquals(cache.cacheMessages, shown)
    }

    @Test
    fun incomingMessagesAreReadByTheirTypeAndContent() {
        // extra carries the numeric type value as a string, and content is the JSON that convert()
        // reads its fields from.
        fun im(type: MessageType, content: JSONObject, from: String = "teacher") =
            IMMessage(id = "m-${type.value}", extra = type.value.toString(), fromId = from, targetId = "me", sentTime = 5L, content = content.toString())
        // The sender "teacher" is not the id "me" passed to convert(), so the message is not in
        // send mode. termId, aiMsg and strategy are copied from the content.
        val text = im(MessageType.TEXT, JSONObject().put("value", "hello").put("termId", "501").put("aiMsg", 1).put("strategy", 4)).convert("me")
        assertTrue(text is TextMessage)
        text as TextMessage
        assertEquals("hello", text.value)
        assertEquals("501", text.termId)
        assertEquals(false, text.isSendMode)
        assertEquals(1, text.aiMsg)
        assertEquals(4, text.strategy)

        // A sender id equal to the one passed to convert() makes the message a sent one.
        val mine = im(MessageType.TEXT, JSONObject().put("value", "hi"), from = "me").convert("me")
        assertEquals(true, mine!!.isSendMode)

        // This known type, with flowVersion 4 in its content, still converts to UNKNOWN.
        val newPartner = im(MessageType.IM_KN_PARTNER_NEW, JSONObject().put("flowVersion", 4).put("value", "{}")).convert("me")
        assertEquals(MessageType.UNKNOWN, newPartner!!.type)
        // An extra of "9999", matching no MessageType value, gives a non-null message of type
        // UNKNOWN.
        val unknownType = IMMessage(id = "x", extra = "9999", fromId = "t", targetId = "me", content = "{}").convert("me")
        assertEquals(MessageType.UNKNOWN, unknownType!!.type)
    }
}
