/*
 * Sends chat messages from the current user to one target through IMClient, and moves each
 * SendMessage through a status chain. Media is uploaded with CuUpload first, then the message is
 * checked, sent over IM and finally saved through ApiHelper, and each step reports its status
 * through resultCallback. Media sends and resends arrive as EventBus events, so the constructor
 * registers the instance and release must be called to unregister it. IM results are delivered on
 * the main thread through runOnUiThread, and SensorTracker records per-stage timings (upload,
 * check, send, save) against each message. Image messages tied to a screenshot session also report
 * every stage to ScreenShotModuleReporter, and snapshot replies have their own send path.
 */
package cn.melberix.cv.imview.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.IMConfig
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.ScreenShareInfo
import cn.melberix.cv.imview.entity.SendStatus.*
import cn.melberix.cv.imview.entity.StepDataInfo
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.entity.event.ResendMessageEvent
import cn.melberix.cv.imview.entity.event.SendAudioEvent
import cn.melberix.cv.imview.entity.event.SendImageEvent
import cn.melberix.cv.imview.entity.event.SendVideoEvent
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.CallMessage
import cn.melberix.cv.imview.entity.msg.ImageMessage
import cn.melberix.cv.imview.entity.msg.QuestionMessage
import cn.melberix.cv.imview.entity.msg.ReadMessage
import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import cn.melberix.cv.imview.entity.msg.SnapShotInfo
import cn.melberix.cv.imview.entity.msg.SnapShotMessage
import cn.melberix.cv.imview.entity.msg.SnapShotStatus
import cn.melberix.cv.imview.entity.msg.StatusMessage
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.entity.msg.VideoMessage
import cn.melberix.cv.imview.entity.msg.WorkMessage
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.http.ApiHelper
import cn.melberix.cv.imview.util.FileUtils
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent
import cn.melberix.cv.imview.util.convert

import com.melberix.im.IMClient
import com.melberix.im.listener.IMSendMessageListener
import com.melberix.im.model.IMMessage
import com.melberix.im.utils.IMTimeHelper
import com.google.gson.Gson

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 消息发送相关
 */
class SendHelper(val iMConfig: IMConfig?, private val apiHelper: ApiHelper?, private val resultCallback: ((SendMessage) -> Unit)? = null) {

    private var gson: Gson? = null
    /**
     * Main-looper handler created lazily by runOnUiThread the first time a result has to be posted
     * from another thread; release sets it back to null.
     */
    private var handler: Handler? = null
    /**
     * Only its teacherId is read here, as a string for screenshot reports; saveMessage also passes
     * the whole object to the send tracking.
     */
    internal var teacherInfo: TeacherInfo? = null
    /**
     * Held only for callers through the accessors below; no send method in this class reads or
     * updates it.
     */
    private var lastOnlineStatus: OnlineStatus? = null
    private var lastOnlineStatusSendTime: Long = 0L
    /**
     * Invoked each time a message is saved, so the step data reflects the moment of saving rather
     * than of sending; when it is unset, sendMsg receives null.
     */
    private var onStepDataInfoCallback: (() -> StepDataInfo?)? = null

    init {
        // Registration lets the @Subscribe methods below receive send and resend events, and it
        // lasts until release unregisters the instance.
        EventBus.getDefault().register(this)
    }

    fun getTeacherInfo(): TeacherInfo? {
        return teacherInfo
    }

    fun setTeacherInfo(teacherInfo: TeacherInfo?) {
        this.teacherInfo = teacherInfo
    }

    fun getLastOnlineStatus(): OnlineStatus? {
        return lastOnlineStatus
    }

    fun setLastOnlineStatus(lastOnlineStatus: OnlineStatus?) {
        this.lastOnlineStatus = lastOnlineStatus
    }

    fun getLastOnlineStatusSendTime(): Long {
        return lastOnlineStatusSendTime
    }

    fun setLastOnlineStatusSendTime(lastOnlineStatusSendTime: Long) {
        this.lastOnlineStatusSendTime = lastOnlineStatusSendTime
    }

    fun getOnStepDataInfoCallback(): (() -> StepDataInfo?)? {
        return onStepDataInfoCallback
    }

    fun setOnStepDataInfoCallback(onStepDataInfoCallback: (() -> StepDataInfo?)?) {
        this.onStepDataInfoCallback = onStepDataInfoCallback
    }

    /**
     * 发送在线状态
     */
    fun sendOnlineStatus(status: OnlineStatus) {
        // Online status goes straight to IM with no callbacks, so it is never checked or saved and
        // never reaches resultCallback.
        sendIMMessage(StatusMessage(onlineStatus = status, fromId = iMConfig?.userId, toId = iMConfig?.targetId))
    }

    fun sendTextMessage(text: String, type: Int?) {
        // The message is created as SENDING, not UPLOADING, so sendMessage reports it to
        // resultCallback at once, before the check runs.
        sendMessage(TextMessage(text = text, fromId = iMConfig?.userId, toId = iMConfig?.targetId, sendStatus = SENDING, textType = type))
    }

    /**
     * 发送作品消息
     */
    fun sendWorkMessage(linkName: String, workId: String, ideType: String, type: Int?, assembleId: String? = null) {
        // assembleId is carried in the message as originMsgId.
        sendMessage(WorkMessage(linkName = linkName, workId = workId, ideType = ideType, errorType = type, originMsgId = assembleId, fromId = iMConfig?.userId, toId = iMConfig?.targetId))
    }

    /**
     * 发送习题消息
     */
    fun sendQuestionMessage(questionTitle: String?, questionId: String, assembleId: String?, stepType: String, type: Int?, businessExt: String? = null) {
        // The parameters map to fields with different names: assembleId becomes stepId and
        // businessExt becomes originMsgId.
        sendMessage(QuestionMessage(linkName = questionTitle, questionId = questionId, stepType = stepType, errorType = type, originMsgId = businessExt, stepId = assembleId, fromId = iMConfig?.userId, toId = iMConfig?.targetId))
    }

    /**
     * 发送通话状态消息
     */
    fun sendCallMessage(callMessageType: MessageType, callInfo: CallInfo) {
        CallMessage(
                callMessageType,
                callInfo = callInfo, fromId = iMConfig?.userId, toId = iMConfig?.targetId)
                .apply {
                    sendIMMessage(this, {}, { _, _, _ -> })
                    // The result callback fires as soon as the send is handed to IM, without
                    // waiting for the outcome, and both IM handlers are empty, so no result of the
                    // call message is reported from here.
                    resultCallback?.invoke(this)
                }
    }

    fun sendScreenShareMessage(screenShareInfo: ScreenShareInfo?, type: Int?) {
        sendIMMessage(
                ScreenShareMessage(info = (screenShareInfo?.apply {
                    type?.let {
                        status = it
                    }
                }), fromId = iMConfig?.userId, toId = iMConfig?.targetId), {}, { _, _, _ -> })
    }

    /**
     * 发送已读状态消息
     */
    fun sendReadMessage() {
        sendMessage(ReadMessage(fromId = iMConfig?.userId, toId = iMConfig?.targetId))
    }

    /**
     * 发送消息，SendMessage 先校验再发送，其他消息直接发送
     */
    fun sendMessage(message: Message) {
        // Only a SendMessage carries a status through check, send and save; any other Message
        // skips all of that and is sent to IM with no callbacks.
        if (message is SendMessage) {
            message.run {
                SensorTracker.recordStartTime(this, SensorTracker.SendUptimeType.CHECK)
                // A message arriving from a finished upload is still UPLOADING and was already
                // reported by uploadAndSendMessage, so its first report is skipped. For example, a
                // text message created as SENDING is reported here, while an image returning from
                // upload is not.
                val isNotUploading = sendStatus != UPLOADING
                sendStatus = SENDING
                if (isNotUploading) {
                    resultCallback?.invoke(this)
                }
                // When the message has a messageCheck, the check may finish later, so the rest of
                // the chain runs inside this callback.
                checkMessage(this) { check ->
                    SensorTracker.recordEndTime(this, SensorTracker.SendUptimeType.CHECK)
                    Tracker.track(TrackerEvent.CheckMessage) {
                        put("pass", check)
                        put("msg", this@run)
                    }
                    if (check) {
                        // IM success does not finish the message. The status moves to SAVING
                        // without a report, and saveMessage reports SUCCESS or SAVE_FAILED once
                        // the business server answers.
                        sendIMMessage(this, {
                            sendStatus = SAVING
                            saveMessage(this)
                        }, { _, _, _ ->
                            sendStatus = SEND_FAILED
                            SensorTracker.reportSendMessageUptime(this, "send")
                            resultCallback?.invoke(this)
                        })
                    } else {
                        // A failed check ends this attempt. The message keeps CHECK_NOT_PASSED
                        // until a resend, which for media triggers a fresh upload.
                        sendStatus = CHECK_NOT_PASSED
                        // A check failure is reported to the screenshot session only for images
                        // sent as part of a student screenshot.
                        if (this is ImageMessage) {
                            studentScreenShotSessionId?.let { snapshotid ->
                                ScreenShotModuleReporter.onStudentCheckFailed(snapshotid, teacherInfo?.teacherId?.toString())
                            }
                        }
                        SensorTracker.reportSendMessageUptime(this, "check")
                        resultCallback?.invoke(this)
                    }
                }
            }
            return
        }
        // Called without callbacks, so the outcome for a plain Message is only tracked, never
        // reported.
        sendIMMessage(message)
    }


    /**
     * Converts the message with the config's termId and the priority flag, then hands it to
     * IMClient. With a null iMConfig nothing is sent and neither callback ever runs, so a
     * SendMessage would stay at SENDING. Both callbacks run on the main thread.
     */
    private fun sendIMMessage(message: Message, successCallback: ((IMMessage) -> Unit)? = null, failedCallback: ((IMMessage, Int, String) -> Unit)? = null, isPriority: Boolean? = false) {
        iMConfig?.also {
            val msg = message.convert(it.termId, isPriority)
            // Captured before the send starts, so both listener methods report against the same
            // screenshot session.
            var studentSnapshotId: String? = null
            if (message is ImageMessage) {
                studentSnapshotId = message.studentScreenShotSessionId
                studentSnapshotId?.let { snapshotid ->
                    ScreenShotModuleReporter.onStudentSendStart(snapshotid)
                }
            }
            SensorTracker.recordStartTime(message, SensorTracker.SendUptimeType.SEND)
            IMClient.sendMessage(msg, object : IMSendMessageListener {

                override fun onSendMessageFailed(msg: IMMessage, code: Int, reason: String) {
                    // Read receipts are excluded from send tracking on both outcomes.
                    if (msg.convert()?.type != MessageType.READ) {
                        Tracker.track(TrackerEvent.SendMessage) {
                            put("code", code)
                            put("errorMsg", reason)
                            put("msg", msg)
                        }
                    }
                    SensorTracker.recordEndTime(message, SensorTracker.SendUptimeType.SEND)
                    studentSnapshotId?.let { snapshotid ->
                        ScreenShotModuleReporter.onStudentSendEnd(snapshotid, false, reason, teacherInfo?.teacherId?.toString())
                    }
                    // Timing and screenshot reporting happen before the hand-off to the main
                    // thread; the IM code and reason are passed on unchanged.
                    runOnUiThread { failedCallback?.invoke(msg, code, reason) }
                }

                override fun onSendMessageSuccess(msg: IMMessage) {
                    if (msg.convert()?.type != MessageType.READ) {
                        Tracker.track(TrackerEvent.SendMessage) {
                            put("msg", msg)
                        }
                    }
                    SensorTracker.recordEndTime(message, SensorTracker.SendUptimeType.SEND)
                    studentSnapshotId?.let { snapshotid ->
                        ScreenShotModuleReporter.onStudentSendEnd(snapshotid, true, null, teacherInfo?.teacherId?.toString())
                    }
                    runOnUiThread { successCallback?.invoke(msg) }
                }
            })
        }
    }


    /**
     * 发送图片消息，先上传再发送
     */
    @Subscribe
    fun notifySendImage(event: SendImageEvent) {
        // url starts as the local path; the upload success handler then sets it to the
        // uploaded address.
        ImageMessage(
                url = event.file.absolutePath,
                fromId = iMConfig?.userId,
                toId = iMConfig?.targetId,
                sendStatus = UPLOADING
        ).apply {
            cacheLocalFile = event.file
            studentScreenShotSessionId = event.studentScreenShotSessionId
            // The status is UPLOADING, so uploadAndSendMessage reports the message once and then
            // starts the image upload.
            uploadAndSendMessage(this, event.file)
        }
    }

    /**
     * 发送语音消息，先上传再发送
     */
    @Subscribe
    fun notifySendAudio(event: SendAudioEvent) {
        // A null or empty voiceUrl sends nothing at all; otherwise the value is used as a local
        // file path for the upload.
        event.audioInfo.voiceUrl
                ?.let {
                    if (it.isNotEmpty()) {
                        it
                    } else {
                        null
                    }
                }
                ?.let {
                    AudioMessage(
                            audioInfo = event.audioInfo,
                            fromId = iMConfig?.userId,
                            toId = iMConfig?.targetId,
                            sendStatus = UPLOADING
                    )
                            .apply {
                                val file = File(it)
                                cacheLocalFile = file
                                // The upload success handler later overwrites voiceUrl with the
                                // uploaded address, so the sent message carries that address
                                // instead of the local path.
                                uploadAndSendMessage(this, file)
                            }
                }
    }

    /**
     * 发送视频消息，先上传再发送
     */
    @Subscribe
    fun notifySendVideo(event: SendVideoEvent) {
        // A null or empty videoUrl sends nothing; otherwise it is treated as a local file path,
        // just as the audio path is handled.
        event.videoInfo.videoUrl
                ?.let {
                    if (it.isNotEmpty()) {
                        it
                    } else {
                        null
                    }
                }
                ?.let {
                    VideoMessage(
                            videoInfo = event.videoInfo,
                            fromId = iMConfig?.userId,
                            toId = iMConfig?.targetId,
                            sendStatus = UPLOADING
                    ).apply {
                        val file = File(it)
                        cacheLocalFile = file
                        uploadAndSendMessage(this, file)
                    }
                }
    }

    /**
     * 按发送状态决定重新发送、保存或上传，上传完成后再发送消息
     */
    private fun uploadAndSendMessage(message: SendMessage, file: File?, isResend: Boolean = false) {
        // Every call reports the current status first, before the branch below decides what to
        // retry.
        resultCallback?.invoke(message)
        // The status picks where to restart. SENDING and SEND_FAILED, which media reaches here
        // only after a successful upload, re-run only the check and IM send. SAVING and
        // SAVE_FAILED have already passed IM, so only the save is retried. Any other status, such
        // as UPLOADING, UPLOAD_FAILED or CHECK_NOT_PASSED, uploads the file again.
        when (message.sendStatus) {
            SENDING, SEND_FAILED -> {
                sendMessage(message)
            }
            SAVING, SAVE_FAILED -> {
                saveMessage(message)
            }
            else -> {
                // A resend arrives in a failed status, so it is switched back to UPLOADING and
                // reported; this also makes the later sendMessage skip its first report.
                if (isResend) {
                    message.sendStatus = UPLOADING
                    resultCallback?.invoke(message)
                }
                SensorTracker.recordStartTime(message, SensorTracker.SendUptimeType.UPLOAD)
                var studentSnapshotId: String? = null
                if (message is ImageMessage) {
                    studentSnapshotId = message.studentScreenShotSessionId
                    studentSnapshotId?.let { snapshotid ->
                        ScreenShotModuleReporter.onStudentUploadStart(snapshotid)
                    }
                }
                val callback = object : UploadListener {
                    override fun uploadSuccess(qiuniuString: String) {
                        SensorTracker.recordEndTime(message, SensorTracker.SendUptimeType.UPLOAD)
                        studentSnapshotId?.let { snapshotid ->
                            ScreenShotModuleReporter.onStudentUploadEnd(snapshotid, true, null, teacherInfo?.teacherId?.toString())
                        }
                        // The uploaded address is written into the field for the message's type
                        // before sending. The status is still UPLOADING at this point, which
                        // sendMessage relies on to avoid a second report.
                        when (message) {
                            is ImageMessage -> {
                                message.url = qiuniuString
                                // The format is taken from the local file, not from the uploaded
                                // address.
                                message.format = FileUtils.getPicType(file)
                            }
                            is AudioMessage -> {
                                message.audioInfo?.apply {
                                    voiceUrl = qiuniuString
                                }
                            }
                            is VideoMessage -> {
                                message.videoInfo?.apply {
                                    videoUrl = qiuniuString
                                    // The cover is derived from the uploaded video address.
                                    videoCover = VideoHelper.getQiniuVideoCover(qiuniuString)
                                }
                            }
                        }
                        //发送消息
                        sendMessage(message)
                    }

                    override fun uploadFailure() {
                        // UPLOAD_FAILED falls into the upload branch on resend, so the whole
                        // upload is repeated.
                        message.sendStatus = UPLOAD_FAILED
                        SensorTracker.recordEndTime(message, SensorTracker.SendUptimeType.UPLOAD)
                        studentSnapshotId?.let { snapshotid ->
                            ScreenShotModuleReporter.onStudentUploadEnd(snapshotid, false, "图片上传失败", teacherInfo?.teacherId?.toString())
                        }
                        SensorTracker.reportSendMessageUptime(message, "upload")
                        resultCallback?.invoke(message)
                    }

                    override fun uploadCancel() {
                        studentSnapshotId?.let { snapshotid ->
                            ScreenShotModuleReporter.onStudentUploadEnd(snapshotid, false, "取消上传图片", teacherInfo?.teacherId?.toString())
                        }
                    }

                    override fun uploadProgressChange(progress: Int) {
                    }
                }
                // Types other than IMAGE, AUDIO and VIDEO start no upload, and the message keeps
                // its current status.
                when (message.type) {
                    MessageType.IMAGE -> CuUpload().uploadImage(file, callback)
                    MessageType.AUDIO -> CuUpload().uploadAudio(file, callback)
                    MessageType.VIDEO -> CuUpload().uploadVideo(file, callback)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 消息提交到imserver之前校验
     */
    private fun checkMessage(message: SendMessage, finish: ((Boolean) -> Unit)? = null) {
        // A message without a messageCheck passes at once; otherwise the check's result, which may
        // involve apiHelper, is forwarded as it is.
        message.messageCheck?.run {
            check(apiHelper) {
                finish?.invoke(it)
            }
        } ?: run {
            finish?.invoke(true)
        }
    }

    private fun checkAudioMessage(audioMessage: SendMessage) {
        (audioMessage.value as? AudioInfo)?.run {
            apiHelper?.run {
                checkVoice(voiceUrl, voiceFormat) { isPass, _ ->
                    if (isPass) {
                        audioMessage.sendStatus = SENDING
                        sendMessage(audioMessage)
                    } else {
                        audioMessage.sendStatus = CHECK_NOT_PASSED
                        resultCallback?.invoke(audioMessage)
                    }
                }
            }
        } ?: run {
            audioMessage.sendStatus = SENDING
            sendMessage(audioMessage)
        }
    }

    /**
     * 消息保存到业务服务
     */
    private fun saveMessage(message: SendMessage) {
        SensorTracker.recordStartTime(message, SensorTracker.SendUptimeType.SAVE)
        // With a null apiHelper no save happens and no callback fires, so the status stays at
        // SAVING.
        apiHelper?.run {
            // Step data is fetched now, at save time, and sent to the business service along with
            // the message.
            sendMsg(message, onStepDataInfoCallback?.invoke()) { isSuccess ->
                SensorTracker.recordEndTime(message, SensorTracker.SendUptimeType.SAVE)
                if (isSuccess) {
                    message.sendStatus = SUCCESS
                    SensorTracker.reportSendMessageUptime(message, null)
                } else {
                    message.sendStatus = SAVE_FAILED
                    SensorTracker.reportSendMessageUptime(message, "save")
                }
                // Reported on both outcomes, followed by the send tracking, which receives the
                // teacher info.
                resultCallback?.invoke(message)
                SensorTracker.trackSendIMMessage(message, teacherInfo)
            }
        }
    }

    @Subscribe
    fun notifyResendMessage(event: ResendMessageEvent) {
        // A resend takes a fresh sent time and drops earlier stage timings, so the uptime reports
        // cover only this attempt.
        event.message.sentTime = IMTimeHelper.getRealTime()
        SensorTracker.clearRecordTime(event.message)
        when (event.message.type) {
            // Media goes through uploadAndSendMessage so its status decides the restart point;
            // localFile is the upload source if an upload is needed. A media event whose message
            // is not a SendMessage is ignored.
            MessageType.IMAGE, MessageType.AUDIO, MessageType.VIDEO -> {
                (event.message as? SendMessage)?.apply {
                    uploadAndSendMessage(this, localFile, true)
                }
            }
            MessageType.TEXT -> {
                // Text has no upload step, so it re-enters sendMessage directly, which sets
                // SENDING and reports it.
                sendMessage(event.message)
            }
            else -> {
                // do nothing
            }
        }
    }

    fun release() {
        SensorTracker.clearRecordTime()
        // After unregistering, send and resend events no longer reach this instance; uploads and
        // IM sends already started can still call back into it.
        EventBus.getDefault().unregister(this)
        // runOnUiThread creates a new handler if a late result arrives off the main thread.
        handler = null
        gson = null
    }

    /**
     * Runs block inline when already on the main thread; otherwise it posts block to the
     * main-looper handler, so it runs later and in posting order. Returns the receiver, which
     * inside the IM listener is the listener itself.
     */
    private inline fun <T> T.runOnUiThread(crossinline block: T.() -> Unit): T {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            handler?.post {
                block()
            }
        }
        return this
    }

    /**
     * startTimeMs must come from SystemClock.elapsedRealtime, because it is subtracted from that
     * clock to get the total duration.
     */
    fun sendSnapShotMessage(path: String?, snapshotStatus: SnapShotStatus?, snapShotInfo: SnapShotInfo?, startTimeMs: Long) {
        val startTime = SystemClock.elapsedRealtime()
        // A rejection or timeout is reported as an invite rejection before the reply is sent,
        // whatever the outcome of the send.
        when(snapshotStatus) {
            SnapShotStatus.REJECT -> {
                ScreenShotModuleReporter.reportTeacherInviteReject(snapShotInfo?.requestId, snapShotInfo?.teacherId, "用户拒绝")
            }
            SnapShotStatus.OVERTIME -> {
                ScreenShotModuleReporter.reportTeacherInviteReject(snapShotInfo?.requestId, snapShotInfo?.teacherId, "超时未响应")
            }
            else -> {

            }
        }
        // A new SnapShotInfo copies the request fields and adds the status value and the
        // screenshot path. It is sent with priority true and bypasses sendMessage, so it gets no
        // check, no save and no resultCallback.
        sendIMMessage(SnapShotMessage(snapShotInfo = SnapShotInfo(snapShotInfo?.requestId, snapShotInfo?.teacherId, snapShotInfo?.userId,
                snapShotInfo?.createTime, snapshotStatus?.value, path), fromId = iMConfig?.userId, toId = iMConfig?.targetId) , {
            // Both durations are in seconds; for example, 2500 ms between the start and IM success
            // gives 2.5.
            val sendMsgDuration = (SystemClock.elapsedRealtime() - startTime) / 1000.0
            val totalDuration = (SystemClock.elapsedRealtime() - startTimeMs) / 1000.0
            ScreenShotModuleReporter.reportTeacherSendMsg(sendMsgDuration, "success", snapShotInfo?.requestId, snapShotInfo?.teacherId, null)
            // Only AGREE_SNAPSHOT counts as success in the total report, even though the message
            // itself was delivered.
            val result = if (snapshotStatus == SnapShotStatus.AGREE_SNAPSHOT) "success" else "fail"
            // OVERTIME and every status other than AGREE_SNAPSHOT or REJECT fall into the last
            // branch, so a timeout is reported here with the generic failure text, not the timeout
            // text used above.
            val errorMsg = when (snapshotStatus) {
                SnapShotStatus.AGREE_SNAPSHOT -> {
                    null
                }
                SnapShotStatus.REJECT -> {
                    "用户拒绝"
                }
                else -> {
                    "截图失败"
                }
            }
            ScreenShotModuleReporter.reportTeacherTotal(totalDuration, result, snapShotInfo?.requestId, snapShotInfo?.teacherId, errorMsg)
        }, { _, _, msg ->
            val sendMsgDuration = (SystemClock.elapsedRealtime() - startTime) / 1000.0
            val totalDuration = (SystemClock.elapsedRealtime() - startTimeMs) / 1000.0
            // On IM failure both reports say fail whatever the snapshot status, and the IM reason
            // replaces the status-based text.
            ScreenShotModuleReporter.reportTeacherSendMsg(sendMsgDuration, "fail", snapShotInfo?.requestId, snapShotInfo?.teacherId, msg)
            ScreenShotModuleReporter.reportTeacherTotal(totalDuration, "fail", snapShotInfo?.requestId, snapShotInfo?.teacherId, msg)
        }, true)
    }

}
