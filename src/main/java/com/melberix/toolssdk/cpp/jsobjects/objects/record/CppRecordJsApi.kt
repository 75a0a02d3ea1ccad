/*
 * Bridges web calls in the recorder namespace to native audio capture. It covers a record-page
 * flow whose result arrives as an activity result, a timed recording that stops itself, permission
 * requests, and volume detection that streams receiveSound events to the web view. Each bridge
 * method completes its CTCompletionHandler with a Gson-serialized IResult. The record-page flow is
 * guarded by isInRecordingProgress. The timed flow keeps its pending stop in endRecordRunnable,
 * which executeStopRecord, onCanRecord and destroy can run or remove early. Detection runs on
 * cmToolsMicRecordUtil, is paused during a timed recording, and resumes only when
 * enableVolumeDetect is set.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.util.Log
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.manager.ActivityResultCallback
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.ICancelBody
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.model.dsbridge.MessageOptions
import com.melberix.toolssdk.model.dsbridge.ReceiveSoundEvent
import com.melberix.toolssdk.model.dsbridge.RecordFileData
import com.melberix.toolssdk.model.dsbridge.RecordOption
import com.melberix.toolssdk.model.dsbridge.ToolsError
import com.melberix.toolssdk.model.dsbridge.camera.MediaUsePriorityData
import com.melberix.toolssdk.model.dsbridge.compat.record.CallConflictCanRecord
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.utils.CMToolsMicRecordUtil
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.RecordHelper
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class CppRecordJsApi (
    toolsWebView: IToolsWebView
) : CppRecordJsApiAi(toolsWebView) {
    /**
     * Set when startRecordAutoCheckPermission begins a record-page flow; only the record-page
     * paths read or clear it, and the timed startRecord flow never touches it.
     */
    private var isInRecordingProgress = false
    companion object {
        /**
         * Answers 2000 with an ICancelBody and clears isInRecordingProgress; several record-page
         * paths that end without a file use it as their exit.
         */
        private fun cancelBody(
            api: CppRecordJsApi,
            handler: CTCompletionHandler<String>
        ) {
            Log.d("流程-录音-RecordJsApi", "cancelBody,child")

            val json = api.gson.toJson(
                IResult(
                2000,
                ICancelBody()
            )
            )
            api.isInRecordingProgress = false
            handler.complete(
                json
            )
        }

        private fun startRecordInternal(
            api: CppRecordJsApi,
            mode: Int?,
            handler: CTCompletionHandler<String>
        ) {
            Log.d("流程-录音-RecordJsApi", "startRecord,child")
            val context = api.toolsWebView?.viewContext

            // The record page is launched only from an Activity context; any other context cancels
            // at once.
            if (context is Activity) {
                // The listener is registered before the page is opened so the page's result can
                // reach it; it keeps api and handler reachable until it is cleared.
                api.toolsWebView?.toolsManager?.setActivityResultCallback(
                    object : ActivityResultCallback {
                        override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                            Log.d("流程-录音-RecordJsApi", "onActivityResultCallback")
                            // Only request code 1002 with RESULT_OK and non-null data counts as a
                            // recording; any other result, including another request code, clears
                            // the listener and cancels.
                            if (requestCode == 1002) {
                                if (data != null && resultCode == Activity.RESULT_OK) {
                                    //执行成功的回调
                                    api.isInRecordingProgress = false
                                    val musicUrl = data?.getStringExtra("music_url")
                                    val musicPath = data?.getStringExtra("music_path")
                                    // A missing duration extra reads as 0.
                                    val musicDuration = data.getLongExtra("music_duration", 0)
                                    val musicName = data?.getStringExtra("music_name")
                                    // url joins the fixed prefix with music_path, while cdnUrl
                                    // carries music_url as received.
                                    val json = api.gson.toJson(
                                        IResult(
                                            2000,
                                            RecordFileData(
                                                url = "https://tools.example" + musicPath,
                                                cdnUrl = musicUrl,
                                                name = musicName,
                                                duration = musicDuration
                                            )
                                        )
                                    )
                                    handler.complete(
                                        json
                                    )
                                    //及时释放引用
                                    api.toolsWebView.toolsManager?.clearActivityResultListener()
                                    return
                                }
                            }
                            api.toolsWebView.toolsManager?.clearActivityResultListener()
                            cancelBody(api, handler)
                        }
                    }
                )
                // mode 2 passes true; any other mode or a missing one passes false, so mode 1
                // gives false.
                PermissionManager.toRecordPage(context, mode?.let { it == 2 } ?: false)
            } else {
                cancelBody(api, handler)
            }
        }

        /**
         * Runs the timed recording for a granted startRecord call; the handler is completed later
         * by endRecordRunnable, not by this method.
         */
        private fun startRecordWithOption(
            api: CppRecordJsApi,
            data: Any,
            handler: CTCompletionHandler<String>
        ) {
            // Data that is not a JSONObject is answered with 7053 and nothing is recorded.
            val option = data as? JSONObject ?: run {
                handler.complete(api.gson.toJson(IResult<Any?>(7053, null)))
                return
            }
            val recordOption: RecordOption =
                api.gson.fromJson(option.toString(), RecordOption::class.java)
            //duration 为 0 时不录音
            recordOption?.duration?.let {
                // A duration of exactly 0 answers 2000 without a file and returns before any
                // recording starts and before any timeout is scheduled.
                if (it == 0L) {
                    handler.complete(api.gson.toJson(IResult<Any?>(2000)))
                    return
                }
            }
            // A missing duration means 60000 ms; for example duration 5000 schedules the stop 5000
            // ms after capture starts.
            val timeout = recordOption?.duration ?: 60000L
            // An earlier timed recording still pending is ended and answered before this one starts.
            api.executeStopRecord()
            // Detection capture is stopped so it does not run alongside the timed recording; the
            // runnable restarts it only if enableVolumeDetect is still set.
            api.cmToolsMicRecordUtil.stopRecording()
            Log.d("流程-录音-RecordJsApi", "录音识别之前,先停止录音监测的录音,添加录音的音量回调")
            RecordHelper.startRecordVoice(
                api.toolsWebView.viewContext, recordOption,
                object : RecordHelper.RecordingListener {
                    override fun onRecording(volume: Int) {
                        // Each volume reading from RecordHelper is forwarded to the web as a
                        // receiveSound event.
                        api.sendSoundValue(api.toolsWebView, volume.toDouble())
                    }
                })
            api.endRecordRunnable = Runnable {
                // Cleared first so a later executeStopRecord or destroy finds nothing to run or
                // remove.
                api.endRecordRunnable = null
                //没有UI录音的时候 超时之后停止录音 并结束流程
                Log.d("流程-录音-RecordJsApi", "执行停止录音的runnable")
                RecordHelper.stopRecordVoice()
                // Detection resumes only if enableVoiceDetection turned it on and nothing disabled
                // it since.
                if (api.enableVolumeDetect) {
                    api.executeVoiceDetection()
                }
                // The reply reads RecordHelper.recordPath and the file duration at the moment of
                // stopping, so an early stop reports the shorter file.
                handler.complete(
                    api.gson.toJson(
                        IResult(
                            2000,
                            RecordFileData(
                                url = "https://tools.example" + RecordHelper.recordPath,
                                duration = RecordHelper.getRecordFileDuration().toLong()
                            )
                        )
                    )
                )
            }
            // If toolsManager or mainHandler is null nothing is scheduled, and the recording ends
            // only through executeStopRecord or destroy.
            api.toolsWebView.toolsManager?.mainHandler?.postDelayed(
                api.endRecordRunnable!!, timeout
            )
        }

        /**
         * Answers 2000 with no data once getPermission is granted.
         */
        private fun getPermissionSuccess(
            handler: CTCompletionHandler<String>,
            api: CppRecordJsApi
        ) {
            val json = api.gson.toJson(
                IResult<Any?>(
                2000,
            )
            )
            handler.complete(
                json
            )
        }

        /**
         * Answers 7102 with the description CMTStatus gives for that code.
         */
        private fun getPermissionFail(
            handler: CTCompletionHandler<String>,
            api: CppRecordJsApi
        ) {
            val json = api.gson.toJson(
                IResult(
                7102,
                ToolsError(CMTStatus.getDescription(7102))
            )
            )
            handler.complete(
                json
            )
        }

        /**
         * Same reply as getPermissionSuccess, used by the variant that passes the extra flag.
         */
        private fun getPermissionWithoutRejectDialogSuccess(
            handler: CTCompletionHandler<String>,
            api: CppRecordJsApi
        ) {
            val json = api.gson.toJson(
                IResult<Any?>(
                2000,
            )
            )
            handler.complete(
                json
            )
        }

        /**
         * Same 7102 reply as getPermissionFail, used by the variant that passes the extra flag.
         */
        private fun getPermissionWithoutRejectDialogFail(
            handler: CTCompletionHandler<String>,
            api: CppRecordJsApi
        ) {
            val json = api.gson.toJson(
                IResult(
                7102,
                ToolsError(CMTStatus.getDescription(7102))
            )
            )
            handler.complete(
                json
            )
        }
    }

    /**
     * Stop step of the single pending timed recording; null when none is pending.
     */
    private var endRecordRunnable: Runnable? = null
    /**
     * Shared Gson for the replies and parsing in this class and its companion helpers.
     */
    private val gson = Gson()
    /**
     * Capture used only for volume detection, separate from the RecordHelper timed recording.
     */
    private val cmToolsMicRecordUtil = CMToolsMicRecordUtil()
    /**
     * Records that the web asked for detection, so a finished timed recording knows whether to
     * restart it.
     */
    private var enableVolumeDetect = false
    override fun getNameSpace() = "recorder"

    /**
     * 执行停止录音
     */
    fun executeStopRecord() {
        ExtLog.dRecordLocal("执行停止录音")
        // The pending delayed post is removed first so the timeout cannot complete the handler a
        // second time. Running the runnable then completes the pending startRecord handler right
        // away with the current file. Setting it to null makes a later stop a no-op.
        endRecordRunnable?.let { toolsWebView.toolsManager?.mainHandler?.removeCallbacks(it) }
        endRecordRunnable?.run()
        endRecordRunnable = null
    }

    /**
     * 执行停止录音音量侦测
     */
    fun executeDisableVoiceDetection() {
        ExtLog.dRecordLocal("执行停止音量侦测")
        // Clearing the flag afterwards keeps the end of a later timed recording from restarting
        // detection.
        cmToolsMicRecordUtil.stopRecording()
        enableVolumeDetect = false
    }

    /**
     * 执行开始录音音量侦测
     */
    fun executeVoiceDetection() {
        // Stopping first means a repeated enable restarts the capture instead of opening a second
        // one.
        cmToolsMicRecordUtil.stopRecording()
        cmToolsMicRecordUtil.startRecording(toolsWebView.viewContext, callback = {
            toolsWebView.toolsManager?.mainHandler?.post {
                sendSoundValue(toolsWebView,it)
            }
        })
    }

    /**
     * Reports the microphone as busy when a wired or Bluetooth SCO headset is on, or when the
     * audio mode is in a call or in communication; enableVoiceDetection answers 7100 in that case.
     */
    fun isMicBusy(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val isHeadsetConnected = audioManager.isWiredHeadsetOn || audioManager.isBluetoothScoOn
        val isInCommunicationMode = audioManager.mode == AudioManager.MODE_IN_CALL || audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
        return isHeadsetConnected || isInCommunicationMode
    }

    fun sendSoundValue(view:IToolsWebView,it: Double) {
        // Wraps the volume as a receiveSound event, so 42 becomes ReceiveSoundEvent(42.0). The
        // Gson text is parsed back into the JSONObject that postAsyncEvent takes, and both
        // callbacks are empty, so any answer from the web is ignored.
        val options = MessageOptions<ReceiveSoundEvent>("receiveSound", ReceiveSoundEvent(it))
        val gson = Gson()
        val jsonObject = JSONObject(gson.toJson(options))
        CppOnMessageCallWeb.postAsyncEvent(
            view,
            jsonObject,
            {},
            {_, _ ->})
    }

    /**
     * canRecord
     * web 询问原生能否录音
     * 需要对原生转化一下,如果是原生调用中 则无法录音
     */
    @JavascriptInterface
    fun canRecord(data: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web询问原生能否录音")
        // Any parse failure, including data that is not a JSONObject, leaves paramObject null, so
        // a null priority is passed on.
        val paramObject: MediaUsePriorityData? = try{
            gson.fromJson(
                ((data as JSONObject).toString()),
                MediaUsePriorityData::class.java
            )
        }catch (e:Exception){
            //解析出错 忽略
            CTLog.dCallNative("数据解析异常:$e")
            null
        }
        var canRecordCall: ((
            mediaUsePriority: MediaUsePriority?, result: (canRecord: Boolean,
            callBackMessageId: Int?
        ) -> Unit) -> Unit)? = toolsWebView.toolsManager?.canRecordCall
        // canRecordCall is preferred, with microphoneStateCallback as the fallback of the same
        // signature.
        if (canRecordCall == null) {
            canRecordCall = toolsWebView.toolsManager?.microphoneStateCallback
        }
        // With neither callback set, the web is told it may record using the enable data.
        if (canRecordCall == null) {
            handler.complete(
                gson.toJson(
                    IResult(
                    2000,
                    CallConflictCanRecord.getEnableData()
                )
                )
            )
            ExtLog.dRecordLocal("通知web能否录音:${IResult(
                2000,
                CallConflictCanRecord.getEnableData()
            )}")
            return
        }
        // The callback may answer later; its boolean is passed as isCalling, and callBackMessageId
        // is not used.
        canRecordCall?.invoke(paramObject?.getTargetPriority(), { canRecord, callBackMessageId ->
            val resultJson = gson.toJson(
                IResult(
                2000,
                CallConflictCanRecord.getDataFromCalling(isCalling = canRecord)
            )
            )
            handler.complete(
                resultJson
            )
            ExtLog.dRecordLocal("通知web能否录音:${IResult(
                2000,
                CallConflictCanRecord.getDataFromCalling(isCalling = canRecord)
            )}")
        })
    }

    /**
     * 打开录音页录音, 结果通过页面返回
     * 自动检测权限
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun startRecordAutoCheckPermission(data: Any, handler: CTCompletionHandler<String>) {
        val param = data as? JSONObject
        // mode stays null when it is absent or when data is not a JSONObject; getInt throws
        // JSONException if the value cannot be read as an int.
        val mode = if (param?.has("mode") == true) {
            param.getInt("mode")
        } else {
            null
        }
        Log.d("流程-录音-RecordJsApi", "startRecordAutoCheckPermission:$param")

        // Only one record-page flow may run at a time. A second call while the flag is set gets
        // the cancel reply and leaves the flag set. The flag is cleared by cancelBody, by a
        // successful page result, or by a permission denial.
        if (isInRecordingProgress) {
            handler.complete(gson.toJson(IResult(2000, ICancelBody())))
            return
        }
        isInRecordingProgress = true

        // Opening the record page over an audio page already on top is refused with the cancel
        // reply, which also clears the flag set above.
        val topActivity = CuActivityUtils.getTopActivity()
        if (topActivity is AudioEditableActivity) {
            ExtLog.dJSAudio("顶部已经是音频页,不能再打开了")
            cancelBody(this, handler)
            return
        }
        // The permission request is posted to the main handler. If toolsManager or its handler is
        // null, nothing is posted and the call is cancelled below.
        val posted = toolsWebView?.toolsManager?.mainHandler?.post {
            PermissionManager.requestRecordAudioPermission(
                toolsWebView.viewContext,
                toolsWebView.toolType
            ) { isPermitted ->
                if (isPermitted) {
                    startRecordInternal(
                        this,
                        mode,
                        handler
                    )
                } else {
                    // A denial clears the flag itself and answers 7102 instead of the cancel
                    // reply.
                    isInRecordingProgress = false
                    handler.complete(
                        gson.toJson(
                            IResult(
                            7102,
                            ToolsError(CMTStatus.getDescription(7102))
                        )
                        )
                    )
                }
            }
        }
        if (posted != true) {
            cancelBody(this, handler)
        }
    }

    /**
     * 按 data 中的参数直接录音, 到达 duration 后停止录音并返回结果
     */
    @JavascriptInterface
    fun startRecord(data: Any, handler: CTCompletionHandler<String>) {
        Log.d("流程-录音-RecordJsApi", "startRecord,js调用录音")
        // No in-progress flag is used here; overlapping timed calls are handled inside
        // startRecordWithOption.
        toolsWebView?.toolsManager?.mainHandler?.post {
            PermissionManager.requestRecordAudioPermission(
                toolsWebView.viewContext,
                toolsWebView.toolType
            ) { isPermitted ->
                if (isPermitted) {
                    // data is passed on unparsed, and its type is checked in
                    // startRecordWithOption.
                    startRecordWithOption(this, data, handler)
                } else {
                    handler.complete(
                        gson.toJson(
                            IResult(
                            7102,
                            ToolsError(CMTStatus.getDescription(7102))
                        )
                        )
                    )
                }
            }
        }
    }

    /**
     * 执行停止录音 提前结束
     */
    @JavascriptInterface
    fun stopRecord(data: Any, handler: CTCompletionHandler<String>) {
        Log.d("流程-录音-RecordJsApi", "停止录音")
        executeStopRecord()
        // This call is answered with 2000 on its own; any pending startRecord handler has already
        // received its file reply from executeStopRecord.
        handler.complete(Gson().toJson(IResult<Any>(2000)))
    }

    /**
     * 唤起调用 授权结果
     */
    @JavascriptInterface
    fun getPermission(data: Any, handler: CTCompletionHandler<String>) {
        Log.d("流程-录音-RecordJsApi", "getPermission")
        // The permission request runs on the main handler, and the companion helpers answer by
        // result.
        toolsWebView.toolsManager?.mainHandler?.post {
            PermissionManager.requestRecordAudioPermission(
                toolsWebView.viewContext,
                toolsWebView.toolType
            ) { isPermitted ->
                if (isPermitted) {
                    getPermissionSuccess(handler, this)
                } else {
                    getPermissionFail(handler, this)
                }
            }
        }
    }


    /**
     * 唤起调用 授权结果
     */
    @JavascriptInterface
    fun getPermissionWithoutRejectDialog(data: Any, handler: CTCompletionHandler<String>) {
        // Same flow as getPermission, except that true is passed as an extra argument to the
        // permission request.
        toolsWebView.toolsManager?.mainHandler?.post {
            PermissionManager.requestRecordAudioPermission(
                toolsWebView.viewContext,
                toolsWebView.toolType,
                true
            ) { isPermitted ->
                if (isPermitted) {
                    getPermissionWithoutRejectDialogSuccess(handler, this)
                } else {
                    getPermissionWithoutRejectDialogFail(handler, this)
                }
            }
        }
    }

    @JavascriptInterface
    fun enableVoiceDetection(data: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web通知原生开始音量侦测")
        // Checks run in order: missing RECORD_AUDIO answers 7102, then a busy microphone answers
        // 7100, and only then is detection started and 2000 returned.
        if (!PermissionX.isGranted(toolsWebView.viewContext, android.Manifest.permission.RECORD_AUDIO)) {
            handler.complete(
                gson.toJson(
                    IResult<Any?>(
                    7102)))
            return
        }
        if (isMicBusy(toolsWebView.viewContext)){
            handler.complete(
                gson.toJson(
                    IResult<Any?>(
                    7100)))
            return
        }
        enableVolumeDetect = true
        executeVoiceDetection()
        handler.complete(
            gson.toJson(
                IResult<Any?>(
                2000)))
    }

    @JavascriptInterface
    fun disableVoiceDetection(data: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web通知原生停止音量侦测")
        executeDisableVoiceDetection()
        handler.complete(
            gson.toJson(
                IResult<Any?>(
                2000)))
    }

    /**
     * When recording is no longer allowed, a pending timed recording is ended and answered at
     * once, and detection is stopped with its flag cleared; true changes nothing.
     */
    fun onCanRecord(can: Boolean) {
        if (!can) {
            executeStopRecord()
            executeDisableVoiceDetection()
        }
    }

    fun destroy(){
        // A timed recording still pending is stopped and its delayed runnable removed, so nothing
        // restarts capture after destroy. The detection recording is stopped before the cache is
        // cleared.
        endRecordRunnable?.let {
            toolsWebView.toolsManager?.mainHandler?.removeCallbacks(it)
            // RecordHelper is stopped only when a timed recording was pending, and unlike
            // executeStopRecord its handler is not completed here.
            RecordHelper.stopRecordVoice()
        }
        endRecordRunnable = null
        cmToolsMicRecordUtil.stopRecording()
        RecordHelper.clearCache(toolsWebView.viewContext)
    }
}
