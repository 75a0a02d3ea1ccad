/*
 * Forwards chat analytics events to an optional listener and times the steps of sending a message.
 * Each `track*` method passes its arguments to the listener and does nothing while `listener` is
 * null. Timing runs in a fixed order: `recordStartTime` creates a per-message holder keyed by
 * message id, `recordEndTime` fills only an existing holder, and `reportSendMessageUptime` removes
 * the holder and reports each step's duration in seconds. Only text, image, audio and video
 * messages are timed; all other types are ignored by every timing method.
 */
package cn.melberix.cv.imview.helper

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.listener.OnSensorTrackerEventListener
import java.util.concurrent.ConcurrentHashMap

object SensorTracker {
    var listener: OnSensorTrackerEventListener? = null

    /**
     * Concurrent map from message id to step timestamps. Entries are added only by
     * `recordStartTime` and are removed by a report or a clear.
     */
    private val imSendUptimeMap: ConcurrentHashMap<String, IMSendUptimeHolder> = ConcurrentHashMap()

    fun trackSendIMMessage(message: Message, info: TeacherInfo?) {
        // The third argument is always the fixed role label "学生".
        listener?.onSendIMMessage(
            message.id,
            getMessageTypeStr(message.type),
            "学生",
            message.sentTime?.toString(),
            info?.classId?.toString(),
            info?.className
        )
    }

    fun trackQuickCopyClick(quickReply: TeacherResponse.QuickReply, info: TeacherInfo?) {
        listener?.onQuickCopyClick(
            quickReply.id?.toString(),
            quickReply.abbreviation,
            info?.classId?.toString(),
            info?.className
        )
    }

    fun trackIMCameraClick(info: TeacherInfo?) {
        listener?.onIMCameraClick(
            info?.classId?.toString(),
            info?.className
        )
    }

    /**
     * Each argument goes to a differently named listener parameter, for example `initGroup` to
     * `token_time` and `getInfo` to `im_connect_time`.
     */
    fun trackIMInitUptime(success: Boolean, aliveTeacher: Double? = null, initGroup: Double? = null, getInfo: Double? = null, classId: String? = null) {
        listener?.onIMInitUptime(
            status = if (success) "success" else "fail",
            order_time = aliveTeacher,
            token_time = initGroup,
            im_connect_time = getInfo,
            chat_tag = classId,
        )
    }

    fun trackIMSendMessageUptime(message: Message, upload: Double?, check: Double?, send: Double?, save: Double?, classId: String?) {
        if (!shouldTrackSendUptime(message)) return
        listener?.onIMSendMessageUptime(
            messageType = getMessageTypeStrV2(message.type),
            order_time = upload,
            token_time = check,
            im_connect_time = send,
            send_message_time = save,
            chat_tag = classId
        )
    }

    /**
     * Arguments pass through to differently named listener parameters, for example `width` to
     * `upload_file_time` and `imageFormat` to `chat_tag`.
     */
    fun trackScreenShotModuleLoadTime(statModuleType: String, statModuleStep: String, moduleUptime: Double?, imageSource: String?, width: String?, height: String?, size: String?, imageFormat: String?) {
        listener?.onScreenShotModuleLoadTime(
            statModuleType = statModuleType,
            statModuleStep = statModuleStep,
            recognize_time = moduleUptime,
            upload_file_state = imageSource,
            upload_file_time = width,
            get_token_state = height,
            get_token_time = size,
            chat_tag = imageFormat,
        )
    }

    /**
     * Calling this again for the same step overwrites that step's start time. If UPLOAD starts
     * first at 1000 ms, `checkStart` is also set to about 1000. A CHECK end at 3500 then reports
     * 2.5 s unless CHECK's own start is recorded later.
     */
    fun recordStartTime(message: Message, type: SendUptimeType) {
        if (!shouldTrackSendUptime(message)) return
        imSendUptimeMap.run {
            getOrPut(message.id) {
                IMSendUptimeHolder()
            }.also {
                when (type) {
                    SendUptimeType.UPLOAD -> it.uploadStart = System.currentTimeMillis()
                    SendUptimeType.CHECK -> it.checkStart = System.currentTimeMillis()
                    SendUptimeType.SEND -> it.sendStart = System.currentTimeMillis()
                    SendUptimeType.SAVE -> it.saveStart = System.currentTimeMillis()
                }
                // the check step starts no later than the first recorded step
                if (it.checkStart == 0L) it.checkStart = System.currentTimeMillis()
            }
        }
    }

    /**
     * An end time is stored only after a start created the holder; otherwise it is dropped. A
     * repeated call overwrites the earlier end.
     */
    fun recordEndTime(message: Message, type: SendUptimeType) {
        if (!shouldTrackSendUptime(message)) return
        imSendUptimeMap[message.id]?.let {
            when (type) {
                SendUptimeType.UPLOAD -> it.uploadEnd = System.currentTimeMillis()
                SendUptimeType.CHECK -> it.checkEnd = System.currentTimeMillis()
                SendUptimeType.SEND -> it.sendEnd = System.currentTimeMillis()
                SendUptimeType.SAVE -> it.saveEnd = System.currentTimeMillis()
            }
        }
    }

    /**
     * With no argument every pending timing is discarded. With a message, its entry is removed
     * only if its type is tracked.
     */
    fun clearRecordTime(message: Message? = null) {
        if (message == null) {
            imSendUptimeMap.clear()
        } else {
            if (shouldTrackSendUptime(message)) imSendUptimeMap.remove(message.id)
        }
    }

    /**
     * The holder is removed before reporting, so each message reports at most once. A zero
     * timestamp means not recorded, and that step is sent as null. Upload is never reported for
     * TEXT. For example, upload from 1000 to 2500 gives 1.5.
     */
    fun reportSendMessageUptime(message: SendMessage, classId: String?) {
        if (!shouldTrackSendUptime(message)) return
        val uptime = imSendUptimeMap.remove(message.id) ?: return
        trackIMSendMessageUptime(
            message = message,
            upload = if (message.type != MessageType.TEXT && uptime.uploadEnd > 0 && uptime.uploadStart > 0) uptimeMsToSec((uptime.uploadEnd - uptime.uploadStart)) else null,
            check = if (uptime.checkEnd > 0 && uptime.checkStart > 0) uptimeMsToSec((uptime.checkEnd - uptime.checkStart)) else null,
            send = if (uptime.sendEnd > 0 && uptime.sendStart > 0) uptimeMsToSec((uptime.sendEnd - uptime.sendStart)) else null,
            save = if (uptime.saveEnd > 0 && uptime.saveStart > 0) uptimeMsToSec((uptime.saveEnd - uptime.saveStart)) else null,
            classId = classId
        )
    }

    /**
     * Negative spans become 0.0, so 1500 gives 1.5 and -20 gives 0.0.
     */
    fun uptimeMsToSec(uptime:Long) = (uptime / 1000.0).coerceAtLeast(0.0)

    /**
     * A null message has a null type, so it falls to `else` and gives false.
     */
    private fun shouldTrackSendUptime(message: Message?) = when (message?.type) {
        MessageType.TEXT, MessageType.IMAGE, MessageType.AUDIO, MessageType.VIDEO -> true
        else -> false
    }

    private fun getMessageTypeStr(type: MessageType) = when (type) {
        MessageType.TEXT -> "文本"
        MessageType.IMAGE -> "图片"
        MessageType.AUDIO -> "语音"
        MessageType.VIDEO -> "视频"
        else -> "其他"
    }

    /**
     * Differs from `getMessageTypeStr` only in the TEXT label. It is used by the send-uptime
     * report, while the other is used by `trackSendIMMessage`.
     */
    private fun getMessageTypeStrV2(type: MessageType) = when (type) {
        MessageType.TEXT -> "文字"
        MessageType.IMAGE -> "图片"
        MessageType.AUDIO -> "语音"
        MessageType.VIDEO -> "视频"
        else -> "其他"
    }

    enum class SendUptimeType {
        UPLOAD, CHECK, SEND, SAVE
    }

    class IMSendUptimeHolder {
        @Volatile
        var uploadStart: Long = 0
        @Volatile
        var uploadEnd: Long = 0
        @Volatile
        var checkStart: Long = 0
        @Volatile
        var checkEnd: Long = 0
        @Volatile
        var sendStart: Long = 0
        @Volatile
        var sendEnd: Long = 0
        @Volatile
        var saveStart: Long = 0
        @Volatile
        var saveEnd: Long = 0
    }
}
