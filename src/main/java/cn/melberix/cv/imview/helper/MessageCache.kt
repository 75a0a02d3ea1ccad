/*
 * Keeps the ordered list of chat items for a conversation and reports each insertion and removal
 * through the constructor callbacks. History messages go to the front and new ones to the back.
 * Each path adds a TimeMessage label when the gap is five minutes or more, tracked by
 * oldMessageTime and newMessageTime respectively. A trailing IM_STATE item is lifted out before an
 * append and put back after it. clear() resets the list and both times.
 */
package cn.melberix.cv.imview.helper

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.IMStateMessage
import cn.melberix.cv.imview.entity.msg.SegmentLineMessage
import cn.melberix.cv.imview.entity.msg.TimeMessage
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import com.melberix.im.utils.IMTimeHelper
import kotlin.math.abs

class MessageCache(
        val addCallback: (Message, position: Int) -> Unit,
        val removeCallback: (Message) -> Unit,
        private val clearCallback: (() -> Unit)? = null
) {

    private var messages = ArrayList<Message>()

    /**
     * 上次历史消息的sentTime,加载历史消息时，与之前的消息进行比较，相差5分钟及以上加时间，否则不加
     */
    private var oldMessageTime: Long? = null

    /**
     * 上次新消息的sentTime,新消息添加时需要与之前的消息进行比较，相差5分钟则加时间分割消息
     */
    private var newMessageTime: Long? = null

    /**
     * 首条消息不是时间消息时，在最前面添加时间
     */
    @Synchronized
    fun checkAddFirstMessageTime() {
        // Does nothing on an empty list or when the first item has no sentTime.
        messages.firstOrNull()?.apply {
            if (this.type != MessageType.TIME) {
                this.sentTime?.let {
                    TimeMessage(it.toLong()).let {
                        messages.add(0, it)
                        addCallback(it, 0)
                    }
                }
            }
        }
    }

    /**
     * 添加历史消息，判断是否差5分钟，是否加时间
     * [message]要添加的历史消息
     */
    @Synchronized
    fun addHistoryMessage(message: Message) {

        // 检查sentTime
        checkMessageTime(message)

        // On the first call, checkMessageTime has just set oldMessageTime to this message's time,
        // so the gap is zero. Example: oldMessageTime 10:00 and a history message at 09:52 is 8
        // minutes apart. A label with the current first item's time goes above that item, then the
        // message is placed at index 0.
        if (isGreaterThanFive(message.sentTime, oldMessageTime)) {
            oldMessageTime = message.sentTime
            // 以第一条消息的sentTime添加时间
            messages.firstOrNull()?.sentTime?.let {
                TimeMessage(it.toLong()).let {
                    messages.add(0, it)
                    addCallback(it, 0)
                }
            }
        }

        //正常的添加消息
        messages.add(0, message)
        addCallback(message, 0)
    }

    fun recallMessage(message: Message) {
        val target = messages.firstOrNull { it.id == message.id }
        if (target != null) {
            // Inserting at the target's index pushes the target down one place before it is
            // removed, so the replacement takes its exact position.
            val index = messages.indexOf(target)
            target.convertRecallMessage().apply {
                messages.add(index, this)
                addCallback(this, index)
            }
            messages.remove(target)
            removeCallback(target)
            Tracker.track(TrackerEvent.RecallMessage) {
                put("撤回消息", message)
            }
        } else {
            Tracker.track(TrackerEvent.RecallMessage) {
                put("缓存列表中没有找到要撤回的消息", message)
            }
        }
    }

    @Synchronized
    fun addNewMessage(message: Message, isAddTime: Boolean = true) {
        checkMessageTime(message)
        val lastMsg: Message? = messages.lastOrNull()
        //如果最后一条消息是状态，那么移除掉，后续在最后一条后添加
        val isState = lastMsg?.type == MessageType.IM_STATE
        // The state item is dropped without removeCallback and is put back at the tail at the end
        // of this method.
        if (isState) messages.removeAt(messages.lastIndex)

        if (isAddTime) {
            // 判断当前消息的sentTime与上次新消息的sentTime比较，相差5分钟及以上加时间，否则不加
            if (isGreaterThanFive(message.sentTime, newMessageTime)) {
                message.sentTime?.let {
                    newMessageTime = it.toLong()
                    TimeMessage(it.toLong()).let {
                        messages.add(it)
                        // With a state item lifted out, this is the new item's own index, where
                        // the state item stood; otherwise -1 is passed.
                        addCallback(it, if (isState) messages.lastIndex else -1)
                    }
                }
            }
            // 如果第一次调用，手动更新时间
            if (messages.isEmpty()) {
                message.sentTime?.let {
                    TimeMessage(it.toLong()).let {
                        messages.add(it)
                        addCallback(it, if (isState) messages.lastIndex else -1)
                    }
                }
            }
        }

        //正常的添加消息
        messages.add(message)
        addCallback(message, if (isState) messages.lastIndex else -1)

        // Re-appending keeps the state item last; it goes back into the list only, with no
        // addCallback.
        if (isState && lastMsg != null) {
            messages.add(lastMsg)
        }
    }

    fun setIMState(state: Int, updateItemCallback: ((Message?, Boolean) -> Unit)) {
        val lastMsg: Message? = messages.lastOrNull()
        //如果最后一条消息是状态消息，那么更新状态，状态为0时移除
        val isState = lastMsg?.type == MessageType.IM_STATE
        if (isState) {
            //更改状态
            (lastMsg as? IMStateMessage)?.imState = state
            if (state == 0) {
                messages.removeAt(messages.lastIndex)
            }
            // The Boolean says whether state 0 removed the item from the list.
            updateItemCallback.invoke(lastMsg, state == 0)
        } else {
            if (state != 0) {
                // A non-zero state with no state item at the tail appends a new IMStateMessage,
                // with no time label.
                addNewMessage(IMStateMessage(state), false)
            }
        }
    }

    val cacheMessages: ArrayList<Message>
        @Synchronized get() {
        // Returns the live list, not a copy, so changes made by callers affect the cache directly.
        return messages
    }

    @Synchronized
    fun clear() {
        messages.clear()
        oldMessageTime = null
        newMessageTime = null
        clearCallback?.invoke()
    }

    fun checkNeedAddSegmentLine(message: Message) {
        val lastMessage = messages.lastOrNull()

        lastMessage?.let {
            //如果与上条消息间隔>=3分钟，那么就移除上次的分割线，然后再在最后添加一个分割线
            if (isGreaterThan(message.sentTime, it.sentTime, 60 * 3 * 1000)) {
                removeSegmentLine()
                addNewMessage(SegmentLineMessage(), false)
            }
        }
    }

    fun removeSegmentLine() {
        // Takes the earliest segment line in the list; if there is none, nothing changes.
        val lastSegmentLine = messages.firstOrNull { it.type == MessageType.IM_SEGMENT_LINE }
        if (lastSegmentLine != null) {
            messages.remove(lastSegmentLine)
            removeCallback(lastSegmentLine)
        }
    }

    // 是否包含段落分割线
    private fun isContainSegmentLine(): Boolean {
        return messages.any {
            it.type == MessageType.IM_SEGMENT_LINE
        }
    }


    // 检查sentTime
    private fun checkMessageTime(message: Message) {
        // Seeds both times once, from the message's sentTime or from the current real time when it
        // has none.
        if (oldMessageTime == null) {
            oldMessageTime = message.sentTime?.toLong() ?: IMTimeHelper.getRealTime()
            newMessageTime = oldMessageTime
        }
    }

    private fun isGreaterThanFive(time1: Long?, time2: Long?) = isGreaterThan(time1, time2, 60 * 5 * 1000)
    private fun isGreaterThan(time1: Long?, time2: Long?, mdis: Int = 60 * 5 * 1000): Boolean {
        if (time1 != null && time2 != null) {
            // The bound is inclusive and the order of the two times does not matter; a null time
            // yields false.
            return abs(time1 - time2) >= mdis
        }
        return false
    }

}
