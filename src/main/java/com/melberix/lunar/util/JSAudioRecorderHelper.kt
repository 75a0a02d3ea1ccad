/*
 * Connects audio recording to web-page callbacks, reporting every result by completing a
 * CompletionHandler with a JSON string. startRecord asks for the record-audio permission, then
 * lazily creates one CuAudioRecorder and starts it. When recording ends, the recorder's listener
 * uploads a long-enough file and reports the CDN URL to the handler stored by stopRecord. Problems
 * go to the handler stored by setRecordErrorCallback. These two handlers are shared fields, so a
 * result is lost unless its handler was set before the recorder finishes.
 */
package com.melberix.lunar.util

import android.content.Context
import cn.melberix.cuaudio.CuAudioRecorder
import cn.melberix.cuaudio.CuAudioRecorderListener
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import cn.melberix.ui.common.permission.CvRequestPermissionHelper
import cn.melberix.ui.web.core.CompletionHandler
import org.json.JSONObject
import java.io.File

class JSAudioRecorderHelper {
    /**
     * Created on first use by requireAudioRecorder and reused for every later recording.
     */
    private var cuAudioRecorder: CuAudioRecorder? = null
    private var recordErrorHandler: CompletionHandler<Any>? = null
    private var stopRecordHandler: CompletionHandler<Any>? = null

    /**
     * Completes with {"granted": true|false}.
     */
    fun requestRecordPermission(context: Context, handler: CompletionHandler<Any>?) {
        requestPermission(context) { granted ->
            val jsonObject = JSONObject()
            jsonObject.put("granted", granted)
            handler?.complete(jsonObject.toString())
        }
    }

    /**
     * Only checks the permission and never prompts, unlike the other permission paths.
     */
    fun checkPermission(context: Context): Boolean {
        return CuPermissions.isGrantedPermissions(context, arrayOf("android.permission.RECORD_AUDIO"))
    }

    fun startRecord(context: Context, handler: CompletionHandler<Any>?) {
        requestPermission(context) { granted ->
            val jsonObject = JSONObject()
            if (granted) {
                // A denied permission and a failed start both report the same message.
                val result = requireAudioRecorder(context).startRecord()
                jsonObject.put("success", result)
                if (!result) jsonObject.put("errorMsg", "设备异常或未授权或通话中")
            } else {
                jsonObject.put("success", false)
                jsonObject.put("errorMsg", "设备异常或未授权或通话中")
            }
            handler?.complete(jsonObject.toString())
        }
    }

    fun stopRecord(stopRecordHandler: CompletionHandler<Any>?) {
        // The handler is stored before stopping so that the listener's later upload result reaches
        // it. It also stays set for any later recordings.
        this.stopRecordHandler = stopRecordHandler
        stopRecord()
    }

    fun stopRecord() {
        // Calling this when nothing is recording does nothing, so the stored handler is not
        // completed.
        if (cuAudioRecorder?.isRecording() == true) {
            cuAudioRecorder?.stopRecord()
        }
    }

    fun setRecordErrorCallback(recordErrorHandler: CompletionHandler<Any>?) {
        this.recordErrorHandler = recordErrorHandler
    }

    /**
     * apply stores the new instance before attaching the listener, so later calls reuse it along
     * with the context from the first call.
     */
    fun requireAudioRecorder(context: Context) = cuAudioRecorder  ?: CuAudioRecorder(context).apply {
        cuAudioRecorder = this
        setAudioRecorderListener(object : CuAudioRecorderListener {
            override fun recordError(e: String) {
                callbackRecordError(e)
            }

            override fun recordFinally(file: File?) {
                file?.run {
                    // A duration of 1000 or less is reported as too short and never uploaded.
                    if (isLongRecordTime(this)) {
                        CuUpload().uploadAudio(this, object : UploadListener {
                            // Cancellation and progress are ignored, so a cancelled upload never
                            // completes the stop handler.
                            override fun uploadCancel() {
                            }

                            override fun uploadFailure() {
                                callbackStopRecordResult(null, "网络异常，上传失败")
                            }

                            override fun uploadProgressChange(progress: Int) {
                            }

                            override fun uploadSuccess(cdnUrl: String) {
                                callbackStopRecordResult(cdnUrl)
                            }
                        })
                    } else callbackRecordError("说话时间太短")
                } ?: runCatching { callbackRecordError("录制失败，请重试") }
            }
        })
    }

    fun callbackStopRecordResult(cdnUrl: String?, errorMsg: String? = null) {
        val jsonObject = JSONObject()
        // Success depends only on a non-empty URL. An upload failure passes null and yields
        // success false with the network message, while an empty URL yields success false with no
        // message.
        val success = !cdnUrl.isNullOrEmpty()
        jsonObject.put("success", success)
        if (success) {
            jsonObject.put("cdnUrl", cdnUrl)
        } else {
            jsonObject.put("errorMsg", errorMsg)
        }
        stopRecordHandler?.complete(jsonObject.toString())
    }

    fun callbackRecordError(errorMsg: String?) {
        // Error results carry only errorMsg, with no success field.
        val jsonObject = JSONObject()
        jsonObject.put("errorMsg", errorMsg)
        recordErrorHandler?.complete(jsonObject.toString())
    }

    /**
     * Both permission-gated entry points go through here, so they show the same rationale texts.
     */
    fun requestPermission(context: Context, function: (Boolean) -> Unit) {
        CvRequestPermissionHelper.requestPermission(
            context, arrayOf("android.permission.RECORD_AUDIO"), "需要打开您的录音权限", "开启后可进行声音录制", function = { function(it) }
        )
    }

    fun isLongRecordTime(file: File): Boolean {
        // With no recorder, the duration counts as 0, which is too short.
        return (cuAudioRecorder?.getRecordFileDuration(file) ?: 0) > 1000
    }
}
