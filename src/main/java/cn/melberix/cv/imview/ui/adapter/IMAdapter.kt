/*
 * Shows a list of Message items by giving each row to a provider picked from the message's type
 * value, and passes the click and audio-playback callbacks to the providers that use them.
 * getItemType turns a position into that value, using MessageType.UNKNOWN when it cannot find one.
 * The adapter also keeps playback animations in step: stopOtherAudioAnimator and stopAudioAnimator
 * clear the isPlaying flag on playing messages and notify each changed row so it is redrawn.
 * updateData inserts a message or replaces it by id.
 */
package cn.melberix.cv.imview.ui.adapter

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.entity.msg.KNNewPartnerMessage
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.provider.AudioProvider
import cn.melberix.cv.imview.ui.provider.AutoAssistProvider
import cn.melberix.cv.imview.ui.provider.ImageProvider
import cn.melberix.cv.imview.ui.provider.KNPartnerProvider
import cn.melberix.cv.imview.ui.provider.KNPartnerV2Provider
import cn.melberix.cv.imview.ui.provider.OfflineStateProvider
import cn.melberix.cv.imview.ui.provider.SegmentLineProvider
import cn.melberix.cv.imview.ui.provider.SystemProvider
import cn.melberix.cv.imview.ui.provider.TextProvider
import cn.melberix.cv.imview.ui.provider.TimeProvider
import cn.melberix.cv.imview.ui.provider.UnsupportedProvider
import cn.melberix.cv.imview.ui.provider.VideoCallProvider
import cn.melberix.cv.imview.ui.provider.VideoProvider
import cn.melberix.cv.imview.ui.provider.VoiceCallProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * 即时通讯消息列表适配器
 */
class IMAdapter(
    list: MutableList<Message>?,
    onMessageClick: ((Message) -> Unit)? = null,
    onOfflineClick: (() -> Unit)? = null,
    onAudioClick: ((AudioMessage) -> Unit)? = null,
    callback: IMAudioPlayCallback? = null,
    onMessageLongClick: ((Message) -> Unit)? = null
) : BaseProviderMultiAdapter<Message>(list) {
    /**
     * Providers are registered once at construction, and several of them share the same click and
     * audio callbacks passed to the adapter.
     */
    init {
        addItemProvider(TextProvider(onMessageClick, onMessageLongClick))    // 文本消息提供者
        addItemProvider(ImageProvider(onMessageClick))        // 图片消息提供者
        addItemProvider(
            AudioProvider(
                callback,
                onMessageClick,
                onAudioClick,
                onMessageLongClick
            )
        ) // 语音消息提供者
        addItemProvider(TimeProvider())      // 时间消息提供者
        addItemProvider(OfflineStateProvider(onOfflineClick)) // 离线状态变更提供者
        addItemProvider(SystemProvider())   // 系统消息提供者
        addItemProvider(VideoProvider(callback, onMessageClick)) // 视频消息提供者
        addItemProvider(AutoAssistProvider(callback, onMessageClick)) // 嗒嗒 消息提供者
        addItemProvider(KNPartnerProvider())   // 队友消息提供者
        addItemProvider(KNPartnerV2Provider(callback))   // V2队友消息提供者
        addItemProvider(SegmentLineProvider())  // 分隔符提供者
        addItemProvider(VoiceCallProvider(onMessageClick))  // 语音通话消息提供者
        addItemProvider(VideoCallProvider(onMessageClick))  // 视频通话消息提供者
        addItemProvider(UnsupportedProvider())  // 不支持的消息类型提供者
    }

    /**
     * getOrNull covers an out-of-range position and a null type. For example, position 5 in a
     * three-item list gives MessageType.UNKNOWN.value.
     */
    override fun getItemType(data: List<Message>, position: Int): Int =
        data.getOrNull(position)?.type?.value ?: MessageType.UNKNOWN.value

    /**
     * 停止所有非当前状态的所有语音条播放动画
     */
    fun stopOtherAudioAnimator(id: String) {
        // Every row whose id differs from the given id is checked, but only AudioMessage and
        // AutoAssistMessage rows are reset in this method.
        for (i in 0 until data.size) {
            val message = data[i]
            if (message.id != id) {
                // 停止语音播动画并更改状态
                if (message is AudioMessage && message.isPlaying) {
                    message.isPlaying = false
                    // Only rows whose flag actually changed are notified, so rows that are not
                    // playing are not rebound.
                    notifyItemChanged(i)
                }
                // 处理"嗒嗒"播放释放动画
                if (message is AutoAssistMessage && message.isPlaying) {
                    message.isPlaying = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * 停止全部语音播放动画
     */
    fun stopAudioAnimator(id: String?) {
        // A null id stops every playing row. Otherwise only the row with that id is stopped. For
        // example, with rows "a" and "b" both playing and id "a", only "a" is cleared and
        // notified.
        for (i in data.size - 1 downTo 0) {
            when (val message = data[i]) {
                is AudioMessage -> {
                    if (message.isPlaying) {
                        if (id == null || message.id == id) {
                            message.isPlaying = false
                            notifyItemChanged(i)
                        }
                    }
                }

                is KNNewPartnerMessage -> {
                    if (message.isPlaying) {
                        if (id == null || message.id == id) {
                            message.isPlaying = false
                            notifyItemChanged(i)
                        }
                    }
                }
                // 处理"嗒嗒"播放释放动画
                is AutoAssistMessage -> {
                    if (message.isPlaying) {
                        if (id == null || message.id == id) {
                            message.isPlaying = false
                            notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * 查找与消息 id 相同的条目位置，没有则返回 -1
     */
    private fun findMessageIndex(message: Message): Int = data.indexOfFirst {
        // Only ids are compared, and the first match wins, so with duplicate ids only the earliest
        // row is ever replaced.
        it.id == message.id
    }

    /**
     * A message with an id not yet in the list is appended and onInserted runs. A message with a
     * known id replaces that row in place, and onInserted is not called.
     */
    fun updateData(message: Message, onInserted: (() -> Unit)? = null) {
        val compareIndex = findMessageIndex(message)
        if (compareIndex == -1) {
            addData(message)
            onInserted?.invoke()
        } else {
            setData(compareIndex, message)
        }
    }
}
