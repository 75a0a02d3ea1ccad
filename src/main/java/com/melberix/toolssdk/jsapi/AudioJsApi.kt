/*
 * Exposes the web-callable audio commands play, stop, stopAll and editAudio. play parses the web's
 * options and queues them on the shared AudioPlayerManager player. It answers once when playback
 * ends (status 1, progress 1.0) or fails (status 2, progress 0). When needProgress is set, a
 * background loop also pushes status-0 progress updates at least 500 ms apart. editAudio registers
 * an activity result callback on the tool manager, then opens the music edit page and reports the
 * chosen file or a cancel body. Every reply is a Gson-serialised IResult with code 2000.
 */
package com.melberix.toolssdk.jsapi

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.manager.ActivityResultCallback
import com.melberix.toolssdk.manager.AudioPlayerManager
import com.melberix.toolssdk.manager.PermissionManager
import com.melberix.toolssdk.model.dsbridge.AudioOption
import com.melberix.toolssdk.model.dsbridge.AudioPlayData
import com.melberix.toolssdk.model.dsbridge.AudioStopOption
import com.melberix.toolssdk.model.dsbridge.EditAudioFileData
import com.melberix.toolssdk.model.dsbridge.EditAudioOptions
import com.melberix.toolssdk.model.dsbridge.ICancelBody
import com.melberix.toolssdk.model.dsbridge.IResult
import com.melberix.toolssdk.utils.CMToolsThreadPoolUtil
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.view.ToolsWebView
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson
import org.json.JSONObject
import kotlin.math.roundToInt

class AudioJsApi(val toolsWebView: ToolsWebView) {

    private val gson = Gson()

    //播放音频
    @JavascriptInterface
    fun play(msg: Any, handler: CTCompletionHandler<String>) {
        // msg is cast to JSONObject, so any other type throws ClassCastException here.
        val audioOption = gson.fromJson<AudioOption>((msg as JSONObject).toString(), AudioOption::class.java)
        ExtLog.dJSAudio("web通知原生播放音频:$audioOption")
        AudioPlayerManager
                .getPlayer()
                .addPlayAction(toolsWebView.context, audioOption.id, audioOption.url,
                        object : AudioPlayerManager.AudioPlayCompleteListener {
                            override fun onPlayStart() {
                                // Progress polling starts only once playback has actually begun.
                                if (audioOption.needProgress) {
                                    sendCurrentPlayingProgress(audioOption, handler)
                                }
                            }

                            override fun onPlayComplete() {
                                completeCallback()
                                if (audioOption.needProgress) {
                                    return
                                }
                            }

                            // Status 1 with progress 1.0 marks a finished track. This is the only
                            // answer on success, whether or not progress was requested.
                            private fun completeCallback() {
                                val iOption = IResult(2000,
                                        AudioPlayData(audioOption.id, 1, 1.0f))
                                handler.complete(gson.toJson(iOption))
                                ExtLog.dJSAudio("原生通知web播放完成:$audioOption,${gson.toJson(iOption)}")
                            }

                            // Failure is still reported with code 2000; the web tells it apart by
                            // status 2 and progress 0.
                            override fun onPlayFail() {
                                val iOption = IResult(2000,
                                        AudioPlayData(audioOption.id, 2, 0f))
                                handler.complete(gson.toJson(iOption))
                                ExtLog.dJSAudio("原生通知web播放失败:$audioOption")
                            }
                        })
    }

    /**
     * Minimum gap in milliseconds between two progress updates.
     */
    private val intervalTime: Long = 500

    fun sendCurrentPlayingProgress(audioOption: AudioOption, handler: CTCompletionHandler<String>) {
        // Runs on a pool thread through singlePost, so the loop does not hold the caller's thread.
        CMToolsThreadPoolUtil.singlePost(object : Runnable {
            // Starts at 0 so the first pass sends an update immediately.
            var lastTimeMillis: Long = 0
            override fun run() {
                var totalplaying = true
                while (totalplaying) {
                    val current = System.currentTimeMillis()
                    // The loop keeps checking the clock and acts only when the interval has
                    // passed.
                    if (lastTimeMillis == 0L || current - lastTimeMillis >= intervalTime) {
                        lastTimeMillis = current
                        if (AudioPlayerManager.getPlayer().isPlaying(audioOption.id)) {
                            val totalTime = AudioPlayerManager.getPlayer().getTotalTime(audioOption.id)
                            val progress = AudioPlayerManager.getPlayer().getCurrentProgress(audioOption.id)
                            // Rounds to two decimals. For example, 1234 of 5000 gives 24.68, which
                            // rounds to 25 and becomes 0.25. A total of 0 reports 1 and ends the
                            // loop.
                            val toFloat = if (totalTime == 0L) {
                                1f
                            } else {
                                (progress.toFloat() / totalTime * 100f).roundToInt() / 100f
                            }

                            // Reaching 1 still sends this update, then ends the loop.
                            if (toFloat >= 1f) { // 完成就break
                                totalplaying = false
                            }
                            val iOption = IResult(2000,
                                    AudioPlayData(audioOption.id, 0, toFloat))
                            // Intermediate updates go through setProgressData; the final answer
                            // comes from completeCallback or onPlayFail.
                            handler.setProgressData(gson.toJson(iOption))
                        } else {
                            // The loop ends once the player no longer reports this id as playing.
                            totalplaying = false
                        }
                    }
                }
            }
        })
    }

    @JavascriptInterface
    fun stop(msg: Any, handler: CTCompletionHandler<String>) {
        val audioOption = gson.fromJson<AudioStopOption>((msg as JSONObject).toString(), AudioStopOption::class.java)
        ExtLog.dJSAudio("web通知原生停止音频:$audioOption")
        AudioPlayerManager.getPlayer().addStopAction(audioOption.id)
        val iOption = IResult(2000, null)
        handler.complete(gson.toJson(iOption))
    }

    @JavascriptInterface
    fun stopAll(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dJSAudio("web通知原生停止所有音频")
        // Passes null instead of a specific id, then answers at once without waiting for playback
        // to stop.
        AudioPlayerManager.getPlayer().addStopAction(null)
        val iOption = IResult(2000, null)
        handler.complete(gson.toJson(iOption))
    }

    /**
     * 跳转到音频编辑
     * @param msg Any
     * @param handler CTCompletionHandler<String>
     */
    @JavascriptInterface
    fun editAudio(msg: Any, handler: CTCompletionHandler<String>) {
        // The cancel reply still uses code 2000, carrying an ICancelBody as its data.
        fun cancel() {
            handler.complete(gson.toJson(IResult(2000, ICancelBody())))
        }
        ExtLog.dJSAudio("web通知原生编辑音频")
        val topActivity = CuActivityUtils.getTopActivity()
        // A second editor is never opened on top of an existing one; the web receives the cancel
        // body instead.
        if (topActivity is AudioEditableActivity) {
            ExtLog.dJSAudio("顶部已经是音频页,不能再打开了")
            cancel()
            return
        }
        val editAudioOptions = gson.fromJson<EditAudioOptions>((msg as JSONObject).toString(), EditAudioOptions::class.java)
        val ctx = toolsWebView.context
        // Opening the edit page needs an Activity context; any other context answers with cancel.
        val activity = if (ctx !is Activity) {
            cancel()
            return
        } else ctx
        // Registered before the page opens so its result can be caught. If cmToolsManager is null,
        // no callback is set and the web gets no answer.
        toolsWebView.cmToolsManager?.setOnActivityResultCallback(object : ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, intent: Intent?) {
                // Only request code 1003 with RESULT_OK counts as a chosen file; any other code or
                // result answers with cancel.
                if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                    val filePath = intent?.getStringExtra("music_url")
                    val musicName = intent?.getStringExtra("music_name")
                    // A missing intent or extra gives a duration of 0, while a missing path or
                    // name stays null.
                    val duration = intent?.getLongExtra("music_duration", 0L) ?: 0L
                    val editAudioFileData = EditAudioFileData(filePath, musicName, duration)
                    val iOption = IResult(2000, editAudioFileData)
                    handler.complete(gson.toJson(iOption))
                } else {
                    cancel()
                }
            }
        })
        PermissionManager.toEditMusicPage(activity, editAudioOptions.url, editAudioOptions.name)
    }

    companion object
}
