/*
 * Serves the web page's audio-recording bridge calls: checking and requesting the microphone
 * permission, timed recording through RecordHelper, recording on a separate record page that
 * answers through an activity result, and volume detection through CMToolsMicRecordUtil. Volume
 * readings from both detection and timed recording reach the page as "receiveSound" events built
 * in sendSoundValue. Three fields hold the shared state. enableVolumeDetect tells a finished timed
 * recording to restart detection. endRecordRunnable holds the pending stop-and-reply step of a
 * timed recording. isInRecordingProgress blocks overlapping record-page requests. Work that needs
 * the UI is posted to the handler of the web view's cmToolsManager, and destroy stops every
 * capture this class started.
 */
package com.melberix.toolssdk.jsapi

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.constant.CMTStatus
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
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
import com.melberix.toolssdk.view.ToolsWebView
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Every reply to the page is an IResult serialized with Gson and passed to the CTCompletionHandler
 * given with the call. 2000 marks success or cancellation, and 7102 is the code used whenever the
 * record permission is denied or missing.
 */
class RecordJsApi(toolsWebView: ToolsWebView) {

    /**
     * Supplies both the Context used for permissions and capture and the cmToolsManager whose
     * handler posts permission requests, delayed stops and volume events.
     */
    var toolsWebView: ToolsWebView = toolsWebView
        private set

    private val gson = Gson()
    private val cmToolsMicRecordUtil = CMToolsMicRecordUtil()
    /**
     * Set only by enableVoiceDetection and cleared only by executeDisableVoiceDetection. When a
     * timed recording ends, this flag decides whether detection capture starts again.
     */
    private var enableVolumeDetect = false
    /**
     * Non-null only between the start of a timed recording in startRecordVoice and the moment its
     * runnable runs or is dropped by destroy.
     */
    private var endRecordRunnable: Runnable? = null
    /**
     * Read only by startRecordAutoCheckPermission; startRecord and the other calls ignore it.
     */
    private var isInRecordingProgress = false


    @JavascriptInterface
    fun startRecordAutoCheckPermission(msg: Any, handler: CTCompletionHandler<String>) {
        val jsonObject = msg as? JSONObject
        // mode is null when the message is not a JSONObject or has no "mode" key. Later only mode
        // == 2 passes true to toRecordPage, so null, 1 or 3 all pass false.
        val mode = if (jsonObject != null && jsonObject.has("mode")) jsonObject.getInt("mode") else null
        ExtLog.dRecordLocal("web通知原生开始录音且自动检查权限:$jsonObject")
        // Re-entry guard: a second call gets the cancel reply and leaves the flag set. The flag is
        // cleared by cancelBody, by a permission denial, and by a successful result from the
        // record page.
        if(isInRecordingProgress){
            handler.complete(gson.toJson(IResult(2000, ICancelBody())))
            return
        }
        isInRecordingProgress = true
        // The record page is not opened on top of itself. cancelBody both answers and clears the
        // flag set just above.
        val topActivity = CuActivityUtils.getTopActivity()
        if(topActivity is AudioEditableActivity){
            ExtLog.dJSAudio("顶部已经是音频页,不能再打开了")
            cancelBody(this,handler)
            return
        }
        // posted is null when the manager or its handler is missing. The permission callback then
        // either opens the record page or answers 7102 with a ToolsError description.
        val posted = toolsWebView?.cmToolsManager?.handler?.post {
            PermissionManager.requestRecordAudioPermission(toolsWebView) { granted ->
                if (granted) {
                    startRecordAfterCheck(this,mode,handler)
                } else {
                    isInRecordingProgress = false
                    val result = IResult<Any>(
                        7102,
                        ToolsError(CMTStatus.getDescription(7102))
                    )
                    handler.complete(gson.toJson(result))
                }
            }
        }
        // Without the manager's handler nothing was posted, so the call is cancelled.
        if (posted != true) {
            cancelBody(this, handler)
        }
    }
    @JavascriptInterface
    fun startRecord(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web通知原生开始录音")
        // Unlike startRecordAutoCheckPermission, this path has no re-entry guard and records in
        // place through RecordHelper instead of opening the record page.
        toolsWebView.cmToolsManager?.handler?.post {
            PermissionManager.requestRecordAudioPermission(toolsWebView) { granted ->
                if (granted) {
                    startRecordVoice(this, msg,handler)
                } else {
                    val result = IResult<Any>(
                        7102,
                        ToolsError(CMTStatus.getDescription(7102))
                    )
                    handler.complete(gson.toJson(result))
                }
            }

        }
    }

    @JavascriptInterface
    fun stopRecord(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web通知原生停止录音")
        // Two replies can follow one stop. The pending runnable completes the original startRecord
        // handler with the file, and this call's own handler then gets a bare 2000.
        executeStopRecord()
        handler.complete(Gson().toJson(IResult<Any>(2000)))
    }

    fun executeStopRecord() {
        ExtLog.dRecordLocal("执行停止录音")
        // The queued copy is removed first so the reply is not sent a second time when the delay
        // expires. The pending runnable is then run right away so the startRecord caller gets its
        // file now. Nulling the field makes a second stop do nothing.
        endRecordRunnable?.let {
            toolsWebView.cmToolsManager?.handler?.removeCallbacks(it)
        }
        endRecordRunnable?.run()
        endRecordRunnable = null
    }


    @JavascriptInterface
    fun getPermission(msg: Any, handler: CTCompletionHandler<String>) {
        // Local helpers share the reply shape used by the other permission calls: 2000 with no
        // body, or 7102 with a ToolsError whose text comes from CMTStatus.
        fun getPermissionSuccess(resultHandler: CTCompletionHandler<String>, recordJsApi: RecordJsApi) {
            val result = IResult<Any>(2000)
            resultHandler.complete(recordJsApi.gson.toJson(result))
        }

        fun getPermissionFail(resultHandler: CTCompletionHandler<String>, recordJsApi: RecordJsApi) {
            val result = IResult<Any>(7102, ToolsError(CMTStatus.getDescription(7102)))
            resultHandler.complete(recordJsApi.gson.toJson(result))
        }

        Log.d("流程-录音-RecordJsApi", "getPermission")
        toolsWebView.cmToolsManager?.handler?.post {
            PermissionManager.requestRecordAudioPermission(toolsWebView) { granted ->
                if (granted) {
                    getPermissionSuccess(handler, this)
                } else {
                    getPermissionFail(handler, this)
                }
            }
        }
    }

    @JavascriptInterface
    fun getPermissionWithoutRejectDialog(msg: Any, handler: CTCompletionHandler<String>) {
        fun getPermissionWithoutRejectDialogSuccess(resultHandler: CTCompletionHandler<String>, recordJsApi: RecordJsApi) {
            val result = IResult<Any>(2000)
            resultHandler.complete(recordJsApi.gson.toJson(result))
        }

        fun getPermissionWithoutRejectDialogFail(resultHandler: CTCompletionHandler<String>, recordJsApi: RecordJsApi) {
            val result = IResult<Any>(7102, ToolsError(CMTStatus.getDescription(7102)))
            resultHandler.complete(recordJsApi.gson.toJson(result))
        }

        // Same flow as getPermission; the only difference is the extra true argument passed to
        // requestRecordAudioPermission.
        toolsWebView.cmToolsManager?.handler?.post {
            PermissionManager.requestRecordAudioPermission(toolsWebView, true) { granted ->
                if (granted) {
                    getPermissionWithoutRejectDialogSuccess(handler, this)
                } else {
                    getPermissionWithoutRejectDialogFail(handler, this)
                }
            }
        }
    }

    @JavascriptInterface
    fun enableVoiceDetection(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web通知原生开始音量侦测")
        // 只应该检测录音权限，不应该弹窗提示要其他权限
        if(PermissionX.isGranted(toolsWebView.context,Manifest.permission.RECORD_AUDIO)) {
            // A busy microphone answers 7100 and leaves enableVolumeDetect unchanged. A missing
            // permission answers 7102 with no ToolsError body, unlike the other permission calls.
            if (isMicBusy(toolsWebView.context)) {
                val result = IResult<Any>(7100)
                handler.complete(gson.toJson(result))
            } else {
                // The flag is set before capture starts, so a timed recording that ends later
                // knows to resume detection.
                enableVolumeDetect = true
                executeVoiceDetection()
                val result = IResult<Any>(2000)
                handler.complete(gson.toJson(result))
            }
        }else{
            val result = IResult<Any>(7102)
            handler.complete(gson.toJson(result))
        }
    }

    @JavascriptInterface
    fun disableVoiceDetection(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dRecordLocal("web通知原生停止音量侦测")
        executeDisableVoiceDetection()
        val result = IResult<Any>(2000)
        handler.complete(gson.toJson(result))
    }

    fun executeDisableVoiceDetection() {
        ExtLog.dRecordLocal("执行停止音量侦测")
        // Clearing the flag here also stops a running timed recording from restarting detection
        // when its runnable fires.
        cmToolsMicRecordUtil.stopRecording()
        enableVolumeDetect = false
    }

    @JavascriptInterface
    fun checkPermission(msg: Any, handler: CTCompletionHandler<String>) {
        fun checkPermissionSuccess(resultHandler: CTCompletionHandler<String>, recordJsApi: RecordJsApi) {
            val result = IResult<Any>(2000)
            resultHandler.complete(recordJsApi.gson.toJson(result))
            ExtLog.dAIKids("检查权限成功")
        }

        fun checkPermissionFail(resultHandler: CTCompletionHandler<String>, recordJsApi: RecordJsApi) {
            val result = IResult<Any>(7102, ToolsError(CMTStatus.getDescription(7102)))
            resultHandler.complete(recordJsApi.gson.toJson(result))
            ExtLog.dAIKids("检查权限失败")
        }

        ExtLog.dAIKids("检查录音权限")
        // Only checks the permission and never prompts. The result comes from isPermissionGranted
        // through ContextCompat.checkSelfPermission.
        toolsWebView?.context?.let { isPermissionGranted(it, Manifest.permission.RECORD_AUDIO) }?.let {
            if (it) {
                checkPermissionSuccess(handler, this)
            } else {
                checkPermissionFail(handler, this)
            }
        }
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    fun goAppPermissionSettings(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dAIKids("web通知原生跳转权限页")
        //请求权限后延迟300ms,若activity仍有焦点则跳转到设置页
        toolsWebView.context.let {
            if(it is FragmentActivity){
                ExtLog.dAIKids("当前activity focus1:${it.hasWindowFocus()}")
                // Request code 1 is passed with this request. The 300 ms sleep blocks the calling
                // thread, and the focus check after it decides whether the settings page is
                // opened.
                ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.RECORD_AUDIO), 1)
                Thread.sleep(300)
                ExtLog.dAIKids("当前activity focus2:${it.hasWindowFocus()}")
                if(it.hasWindowFocus()){
                    goSettings(it)
                }
                // Only a FragmentActivity context gets a reply, and that reply is 7102 whether or
                // not the settings page was opened.
                handler.complete(Gson().toJson(IResult<Any>(7102)))
            }
        }
    }

    @JavascriptInterface
    fun canRecord(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dKnRun("web询问原生能否录音")
        // msg must be a JSONObject because the cast is unchecked. Its JSON is mapped to
        // MediaUsePriorityData so the target priority can be passed to the hook.
        val data = gson.fromJson((msg as JSONObject).toString(), MediaUsePriorityData::class.java)
        if (toolsWebView.cmToolsManager?.canRecordCall == null) {
            // With no canRecordCall hook registered on the manager, recording is always reported
            // as allowed.
            val result = IResult(2000, CallConflictCanRecord.getEnableData())
            handler.complete(gson.toJson(result))
            ExtLog.dKnRun("通知web能否录音:$result")
        } else {
            // The reply is sent only when the hook calls back with its decision for
            // data.getTargetPriority().
            toolsWebView.cmToolsManager?.canRecordCall?.invoke(data.getTargetPriority()) { canRecord, _ ->
                val result = IResult(2000, CallConflictCanRecord.getDataFromCalling(canRecord))
                handler.complete(gson.toJson(result))
                ExtLog.dKnRun("通知web能否录音:$result")
            }
        }
    }

    fun goSettings(context: Context){
        // Opens the system details page for this app's own package.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        // The intent is started only when some activity resolves it, so a device without that
        // settings screen simply does nothing.
        if(intent.resolveActivity(context.packageManager)!=null){
            context.startActivity(intent)
        }
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        // Returns true only for PERMISSION_GRANTED; any other result counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }


    //开始启动裸录音,不检查web调用原生音量侦测时候的麦克风是否被占用
    fun executeVoiceDetection() {
        // Any current detection capture is stopped first, so each call starts capture from a
        // stopped state.
        cmToolsMicRecordUtil.stopRecording()
        ExtLog.dRecordLocal("执行音量侦测且通知web")
        cmToolsMicRecordUtil.startRecording(
            toolsWebView.context,
            callback = { volume ->
                toolsWebView.cmToolsManager?.handler?.post {
                    sendSoundValue(toolsWebView, volume)
                }
            })
    }

    fun isMicBusy(context: Context): Boolean {
        // Reports busy when a wired headset or Bluetooth SCO is on, or when the audio mode is a
        // call or communication mode. For example, a plugged-in wired headset alone makes this
        // return true, and enableVoiceDetection then answers 7100.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 检查耳机状态
        val isHeadsetPlugged = audioManager.isWiredHeadsetOn || audioManager.isBluetoothScoOn
        @Suppress("DEPRECATION")
        // 检查麦克风状态
        val isMicInUse =
            audioManager.mode == AudioManager.MODE_IN_CALL ||
                    audioManager.mode == AudioManager.MODE_IN_COMMUNICATION
        // 返回结果
        return isHeadsetPlugged || isMicInUse
    }

    fun sendSoundValue(view: ToolsWebView, vol: Double) {
        // The event is built as a Gson object, turned into JSON text, then parsed into a
        // JSONObject for OnMessageJsApi. Both result callbacks are empty, so delivery outcomes are
        // ignored.
        val messageOptions =
            MessageOptions(
                name = "receiveSound",
                payload = ReceiveSoundEvent(vol)
            )
        val gson = Gson()
        OnMessageJsApi.postAsyncEvent(view, JSONObject(gson.toJson(messageOptions)), {}, { _, _ -> })
    }

    private fun startRecordVoice(
        recordJsApi: RecordJsApi,
        msg: Any,
        handler: CTCompletionHandler<String>
    ) {
        recordJsApi.run {
            // A msg that is not a JSONObject answers 7053 and returns from startRecordVoice
            // itself, because run is inline.
            val option = msg as? JSONObject ?: run {
                handler.complete(gson.toJson(IResult<Any>(7053)))
                return
            }
            // duration is nullable: a missing key leaves it null, while an explicit 0 takes the
            // early 2000 reply below.
            val recordOptions = gson.fromJson(option.toString(), RecordOption::class.java)
            // An explicit zero duration starts nothing and answers 2000 without a file. A missing
            // duration falls back to 60 * 1000 = 60000 ms.
            if (recordOptions.duration == 0L) {
                handler.complete(gson.toJson(IResult<Any>(2000)))
                return
            }
            // For example, {"duration":5000} ends the recording 5000 ms after start, while {} ends
            // it after 60000 ms.
            val recordDuration = recordOptions.duration ?: 60 * 1000L
            // An earlier timed recording still pending is ended and answered before this one starts.
            executeStopRecord()
            //当web调用录音的时候,停止录音侦测的录音
            cmToolsMicRecordUtil.stopRecording()
            Log.d("流程-录音-RecordJsApi", "录音识别之前,先停止录音监测的录音,添加录音的音量回调")
            // Timed-recording volumes use the same receiveSound event as detection, converted from
            // Int to Double.
            val recordingListener = object : RecordHelper.RecordingListener {
                override fun onRecording(volume: Int) {
                    sendSoundValue(toolsWebView, volume.toDouble())
                }
            }
            RecordHelper.startRecordVoice(
                toolsWebView.context,
                recordOptions,
                recordingListener
            )
            val runnable = Runnable {
                // The field is cleared first, so a later executeStopRecord or destroy finds
                // nothing pending.
                endRecordRunnable = null
                ExtLog.dRecordLocal("执行停止录音的runnable")
                RecordHelper.stopRecordVoice()
                //如果web处于体积侦测,结束录音之后在开启
                if (enableVolumeDetect) {
                    executeVoiceDetection()
                }
                // The reply URL joins a fixed prefix with RecordHelper's record path, and the
                // duration is the recorded file's duration converted to Long.
                val responseData =
                    IResult<RecordFileData>(
                        2000,
                        RecordFileData(
                            url = "https://tools.example" + RecordHelper.getRecordPath(),
                            duration = RecordHelper.getRecordFileDuration().toLong()
                        )
                    )
                handler.complete(gson.toJson(responseData))
                ExtLog.dRecordLocal("返回给web的录音结果:${gson.toJson(responseData)}")
            }
            // Stored so executeStopRecord can cancel the delayed post and then run the runnable
            // early.
            endRecordRunnable = runnable
            // Without the manager's handler nothing is scheduled, and the runnable only runs
            // through executeStopRecord.
            toolsWebView.cmToolsManager?.handler?.postDelayed(runnable, recordDuration)
        }
    }

    private fun startRecordAfterCheck(
        recordJsApi: RecordJsApi,
        mode: Int?,
        handler: CTCompletionHandler<String>
    ) {
        recordJsApi.run {
            Log.d("流程-录音-RecordJsApi", "startRecord,child")
            val context = toolsWebView.context
            // The record page needs an Activity context; any other context cancels at once.
            if (context is Activity) {
                // The result callback is registered before toRecordPage is called, so it is
                // already in place when the page answers.
                toolsWebView?.cmToolsManager?.setOnActivityResultCallback(object :
                    ActivityResultCallback {
                    override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                        Log.d("流程-录音-RecordJsApi", "onActivityResultCallback")
                        // Only request code 1002 with RESULT_OK and non-null data counts as a
                        // result. Anything else clears the listener and replies through
                        // cancelBody, which also clears isInRecordingProgress.
                        if ((requestCode != 1002) || data == null || resultCode != Activity.RESULT_OK) {
                            toolsWebView?.cmToolsManager?.clearActivityResultListener()
                            cancelBody(recordJsApi, handler)
                            return
                        }
                        isInRecordingProgress = false
                        val url = data.getStringExtra("music_url")
                        val path = data.getStringExtra("music_path")
                        // A missing "music_duration" extra gives a duration of 0.
                        val duration = data.getLongExtra("music_duration", 0L)
                        val text = data.getStringExtra("music_name")
                        // url joins the fixed prefix with the returned file path, while cdnUrl
                        // carries the "music_url" extra as it is.
                        val responseData = gson.toJson(
                            IResult(
                                2000,
                                RecordFileData(
                                    url = "https://tools.example" + path,
                                    cdnUrl = url,
                                    name = text,
                                    duration = duration
                                )
                            )
                        )
                        handler.complete(responseData)
                        // The listener is cleared after the reply, so a later activity result
                        // cannot complete this handler again.
                        toolsWebView?.cmToolsManager?.clearActivityResultListener()
                    }
                })
                // mode == 2 gives true; every other mode, including null, gives false.
                PermissionManager.toRecordPage(context, mode == 2)
            } else {
                cancelBody(recordJsApi, handler)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so the instance is passed in to reach gson and the flag. A
         * cancellation answers 2000 with an ICancelBody, so the page tells it apart from success
         * by the body, not the code.
         */
        private fun cancelBody(
            recordJsApi: RecordJsApi,
            handler: CTCompletionHandler<String>
        ) {
            recordJsApi.run {
                Log.d("流程-录音-RecordJsApi", "cancelBody,child")
                val responseData = gson.toJson(
                    IResult(
                        2000,
                        ICancelBody()
                    )
                )
                isInRecordingProgress = false
                handler.complete(responseData)
            }
        }
    }

    fun destroy() {
        // A timed recording still pending is stopped and its delayed runnable removed, so nothing
        // restarts capture after destroy.
        endRecordRunnable?.let {
            toolsWebView.cmToolsManager?.handler?.removeCallbacks(it)
            RecordHelper.stopRecordVoice()
        }
        endRecordRunnable = null
        // Detection capture is stopped even while enableVolumeDetect remains set. After that,
        // RecordHelper clears its cached data for this context.
        cmToolsMicRecordUtil.stopRecording()
        RecordHelper.clearCache(toolsWebView.context)
    }

}
