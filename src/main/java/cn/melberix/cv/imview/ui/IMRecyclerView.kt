/*
 * Shows a chat message list as a RecyclerView that builds its own IMAdapter and
 * LinearLayoutManager when constructed. Adapter click, long-click and audio events are passed on
 * to public callback properties that are read only when each event fires, so callers can assign
 * them after construction. Data methods add, remove, replace, update or clear messages and usually
 * scroll to the bottom afterwards. Query methods compare the layout manager's visible positions
 * with the adapter's items, and trailing TIME and IM_SEGMENT_LINE items are allowed to stay off
 * screen. The last audio entity reported as started is remembered so stopAudioAnimator can be
 * called without an argument.
 */
package cn.melberix.cv.imview.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.adapter.IMAdapter
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class IMRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    /**
     * Typed as IMAdapter so the methods below can reach its data operations; every method uses a
     * safe call and falls back to its default result while this is null.
     */
    private var adapter: IMAdapter? = null

    // 点击重新发送
    var resendCallback: ((Message) -> Unit)? = null
    /**
     * Fired with no argument when the adapter reports its offline click.
     */
    var reconnectCallback: (() -> Unit)? = null
    // 点击语音转文字
    var audioConvertTxtClickCallback: ((AudioMessage) -> Unit)? = null
    // 点击提示
    var showTipsClickCallback: ((Message) -> Unit)? = null
    // 回调音频播放
    var audioPlayCallback: IMAudioPlayCallback? = null

    /**
     * Set on each onStart and not cleared on onStop, so it keeps the most recently started entity
     * even after playback ends.
     */
    private var playingEntity: PlayerHelper.PlayEntity? = null

    /**
     * initAdapter runs first so the layout manager exists before the global layout listener below
     * casts it.
     */
    init {
        initAdapter()
        OverScrollDecoratorHelper.setUpOverScroll(this, 0)
        viewTreeObserver.addOnGlobalLayoutListener {
            // True only when the content is taller than the visible area; for example, a range of
            // 1200 with an extent of 1000 turns stackFromEnd on. Short lists therefore start at
            // the top and long ones stay anchored at the bottom. This runs on every global layout,
            // and the flag is written only when it differs.
            val hasItems = computeVerticalScrollRange() > computeVerticalScrollExtent()
            val lm = layoutManager as LinearLayoutManager
            when {
                hasItems && !lm.stackFromEnd -> {
                    lm.stackFromEnd = true
                }
                !hasItems && lm.stackFromEnd -> {
                    lm.stackFromEnd = false
                }
            }
        }
    }

    /**
     * The adapter starts with an empty list, and data arrives later through the methods below.
     */
    private fun initAdapter() {
        adapter =
            IMAdapter(ArrayList(), onMessageClick = {
                resendCallback?.invoke(it)
            }, onOfflineClick = {
                reconnectCallback?.invoke()
            }, onAudioClick = {
                (audioConvertTxtClickCallback)?.invoke(it)
            }, callback = object : IMAudioPlayCallback {
                // The event is forwarded first, and then the entity is recorded for a later
                // stopAudioAnimator call with no argument.
                override fun onStart(playEntity: PlayerHelper.PlayEntity?) {
                    audioPlayCallback?.onStart(playEntity)
                    playingEntity = playEntity
                }

                override fun onStop() {
                    audioPlayCallback?.onStop()
                }
            }, onMessageLongClick = {
                showTipsClickCallback?.invoke(it)
            })
        layoutManager = object : LinearLayoutManager(context) {
            // Exceptions thrown during prefetch are caught and reported to Tracker with the
            // message, or a fallback text when it is null, instead of being rethrown.
            override fun collectAdjacentPrefetchPositions(
                dx: Int,
                dy: Int,
                state: RecyclerView.State,
                layoutPrefetchRegistry: LayoutPrefetchRegistry
            ) {
                // 预取时的异常不抛出, 只上报
                try {
                    super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)
                } catch (e: Exception) {
                    Tracker.track(TrackerEvent.Error) {
                        put("error", e.message ?: "未知")
                    }
                }
            }
        }.apply {
            scrollToPositionWithOffset((adapter?.itemCount ?: 0) - 1, Integer.MIN_VALUE)
        }
        setHasFixedSize(true)
        // A change duration of 1 ms makes item-change animations nearly instant.
        itemAnimator = DefaultItemAnimator()
        (itemAnimator as DefaultItemAnimator).changeDuration = 1L
        setAdapter(adapter)
    }

    /**
     * 添加数据
     */
    fun addData(item: Message, position: Int = -1, autoScrollBottom: Boolean = true) {
        adapter?.run {
            // Accepts 0 through data.size inclusive, where data.size inserts at the end; any other
            // value, including the default -1, appends.
            if (position >= 0 && position <= data.size) {
                addData(position, item)
            } else {
                addData(item)
            }
            if (autoScrollBottom) {
                scrollToBottom()
            }
        }
    }

    /**
     * 移除数据
     */
    fun removeData(item: Message) {
        adapter?.remove(item)
    }

    /**
     * 设置整个list
     */
    fun setDataList(items: List<Message>) {
        // Replaces every item and then jumps to the last position without animation, so a new list
        // opens at the latest message.
        adapter?.run {
            setList(items)
            scrollToPosition((adapter?.itemCount ?: 1) - 1)
        }
    }

    /**
     * 更新数据
     */
    fun updateData(message: Message) {
        // scrollToBottom is passed as the block the adapter may run after updating the message.
        adapter?.updateData(message) {
            scrollToBottom()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        // Clears and notifies only when the list has items, so an empty list is not rebound.
        adapter?.run {
            data?.let { list ->
                list.takeIf { it.isNotEmpty() }?.apply {
                    clear()
                    this@IMRecyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns item 0 unless it is null or a TIME item, in which case item 1 is returned; for
     * [TIME, text] the result is text, and for [TIME] alone it can be null.
     */
    fun getFirstIMItem(): Message? {
        return adapter?.run {
            when {
                itemCount == 0 -> {
                    null
                }
                else -> {
                    var firstItem = getItemOrNull(0) as Message?
                    return when {
                        firstItem != null && firstItem.type != MessageType.TIME -> {
                            firstItem
                        }
                        else -> {
                            firstItem = getItemOrNull(1) as Message?
                            firstItem
                        }
                    }
                }
            }
        }
    }

    /**
     * 位于顶部,需要加载历史消息
     */
    fun topNeedGetMore(): Boolean {
        // True when the list is empty or item 0 is fully visible; false when the adapter is null.
        return adapter?.run {
            return@run when {
                itemCount == 0 -> {
                    true
                }
                else -> {
                    val lm = layoutManager as LinearLayoutManager
                    lm.findFirstCompletelyVisibleItemPosition() == 0
                }
            }
        } ?: false
    }

    /**
     * 当前显示的最后一条目不是最底部的item
     * 比如 当前显示的是item: xxx | 时间节点
     */
    fun isCompleteShowBottomIMMessage(): Boolean {
        // True when the last real message is fully shown, even if trailing TIME or segment-line
        // items are still below the screen; true when the adapter is null or empty.
        return adapter?.run {
            when {
                itemCount == 0 -> {
                    true
                }
                else -> {
                    val lm = layoutManager as LinearLayoutManager
                    val lastCompletelyItemPos = lm.findLastCompletelyVisibleItemPosition()
                    when {
                        lastCompletelyItemPos == -1 || lastCompletelyItemPos == itemCount - 1 -> {
                            // lastCompletelyItemPos有可能为-1, 只显示一半item的情况下
                            // itemCount - 1 为最后一条item
                            // 如果所有item小于一屏, lastCompletelyItemPos == itemCount - 1
                            val lastShowItemPos = lm.findLastVisibleItemPosition()
                            // If the last item is fully visible, the result is true; if nothing is
                            // fully visible, the result is true only when no item is visible at
                            // all.
                            lastCompletelyItemPos != -1 || lastShowItemPos == -1
                        }
                        // Example: with 10 items and position 8 fully visible, the result is true
                        // only if item 9 is TIME or IM_SEGMENT_LINE.
                        lastCompletelyItemPos == itemCount - 2 -> {
                            // 当前显示图片, 需显示接下来的 "时间节点" 或 "分割线"
                            // list: 图片 | "xxx时间"
                            // 当前显示图片需要,滑动再显示最后一条item
                            getItemOrNull(itemCount - 1).let {
                                when {
                                    (it as? Message)?.type == MessageType.TIME -> {
                                        true
                                    }
                                    (it as? Message)?.type == MessageType.IM_SEGMENT_LINE -> {
                                        true
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            }
                        }
                        // Example: with 10 items and position 7 fully visible, the result is true
                        // only if item 9 is TIME and item 8 is IM_SEGMENT_LINE.
                        lastCompletelyItemPos == itemCount - 3 -> {
                            // 当前显示图片, 需显示接下来的 "分割线 | 时间节点"
                            // list: 图片 | 分割线 | "xxx时间"
                            // 当前显示 图片,需要滑动再显示 分割线item
                            val lastItem = getItemOrNull(itemCount - 1)
                            val lastItemSub1 = getItemOrNull(itemCount - 2)
                            when {
                                (lastItem as? Message)?.type == MessageType.TIME -> {
                                    when ((lastItemSub1 as? Message)?.type) {
                                        MessageType.IM_SEGMENT_LINE -> true
                                        else -> false
                                    }
                                }
                                else -> {
                                    false
                                }
                            }
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
        } ?: true
    }

    /**
     * 当前显示的最后一条目是否最底部的item
     * return true: 不需要滑动到底部
     */
    fun isShowingBottomItem(): Boolean {
        // Unlike the check above, a partly visible last item counts here; the result is true for a
        // null or empty adapter.
        return adapter?.run {
            when {
                itemCount == 0 -> {
                    true
                }
                else -> {
                    val lm = layoutManager as LinearLayoutManager
                    val lastVisibleItemPos = lm.findLastVisibleItemPosition()
                    lastVisibleItemPos == itemCount - 1
                }
            }
        } ?: true
    }

    /**
     * 滚动到底部
     */
    fun scrollToBottom() {
        adapter?.run {
            if (itemCount == 0) {
                return
            }
            val lm = layoutManager as LinearLayoutManager
            val lastVisibleItemPos = lm.findLastVisibleItemPosition()
            // Example: with 100 items and last visible position 50, the gap of 50 is over 20, so
            // the list jumps to 99; at position 85 the gap of 15 scrolls smoothly.
            if (itemCount - lastVisibleItemPos > 20) {
                scrollToPosition(itemCount - 1)
            } else {
                smoothScrollToPosition(itemCount - 1)
            }
        }
    }

    /**
     * The flag is written only when it changes, and the global layout listener may set it again
     * from the content height on the next layout.
     */
    fun setStackFromEndMode(enable: Boolean) {
        val lm = layoutManager as LinearLayoutManager
        when {
            enable && !lm.stackFromEnd -> {
                lm.stackFromEnd = true
            }
            !enable && lm.stackFromEnd -> {
                lm.stackFromEnd = false
            }
        }
    }

    fun stopAudioAnimator(entity: PlayerHelper.PlayEntity? = null) {
        // Uses the given entity, or else the last started one, and does nothing when both are
        // null.
        val rightEntity = entity ?: playingEntity ?: return
        adapter?.stopAudioAnimator(rightEntity.messageId)
    }

}
