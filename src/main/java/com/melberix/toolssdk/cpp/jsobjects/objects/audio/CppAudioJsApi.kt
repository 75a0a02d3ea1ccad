/*
 * Bridges JavaScript audio calls from the tool web view to the native player and the audio edit
 * page, and answers each call through its CTCompletionHandler as Gson-serialised IResult JSON.
 * play hands an id, url and listener to the shared CTAudioPlayer. If progress is requested,
 * sendCurrentPlayingProgress pushes updates through setProgressData, and completion or failure
 * ends the call with complete. stop and stopAll hand stop actions to the same player. editAudio
 * registers an activity result callback before opening the edit page, then turns that result, or a
 * refusal, into the reply.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects.audio

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.dsbridge.CTCompletionHandler
import com.melberix.toolssdk.evolving.android.audioplay.CTAudioPlayer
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
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson
import org.json.JSONObject
import kotlin.math.roundToInt

class CppAudioJsApi(private val toolsWebView: IToolsWebView?) : CppAudioJsApiAi(toolsWebView) {

    override fun getNameSpace(): String = "audio"

    /**
     * Read from the tool manager at construction; it may still be null then, which initPlayer
     * retries before each play.
     */
    private var audioPlayer: CTAudioPlayer? = toolsWebView?.toolsManager?.audioPlayer

    private val gson = Gson()

    /**
     * Minimum gap in milliseconds between two progress pushes in sendCurrentPlayingProgress.
     */
    private val intervalTime = 500L

    /**
     * Fills audioPlayer only if it is still null, checking again inside the lock so only the first
     * caller that still finds it null assigns it; if the manager gives null too, the next call
     * tries again.
     */
    fun initPlayer() {
        if (audioPlayer == null) {
            synchronized(this@CppAudioJsApi) {
                if (audioPlayer == null) {
                    audioPlayer = toolsWebView?.toolsManager?.audioPlayer
                }
            }
        }
    }

    /**
     * 播放音频
     */

    @JavascriptInterface
    fun play(msg: Any, handler: CTCompletionHandler<String>) {
        // msg must be a JSONObject; any other type throws ClassCastException before anything is
        // played.
        val options = gson.fromJson((msg as JSONObject).toString(), AudioOption::class.java)
        ExtLog.dJSAudio("web通知原生播放音频:$options")
        initPlayer()
        // The listener answers the web for this id: failure and completion end the call with
        // complete, while progress pushes start only once playback has begun.
        audioPlayer?.addPlayAction(
            toolsWebView?.viewContext,
            options.id,
            options.url,
            object : AudioPlayerManager.AudioPlayCompleteListener {
                override fun onPlayStart() {
                    // Progress pushes are opt-in per call through needProgress.
                    if (options.needProgress) {
                        sendCurrentPlayingProgress(options, handler)
                    }
                }

                override fun onPlayFail() {
                    // Failure replies with body status 2 and progress 0; completion uses status 1
                    // and progress 1, and running progress uses status 0.
                    val result = IResult(
                        status = 2000,
                        body = AudioPlayData(
                            id = options.id,
                            status = 2,
                            progress = 0F
                        )
                    )
                    handler.complete(gson.toJson(result))
                    ExtLog.dJSAudio("原生通知web播放失败:$options")
                }

                override fun onPlayComplete() {
                    ExtLog.dJSAudio("通知web播放完成")
                    completeCallback()
                }

                fun completeCallback() {
                    val result = IResult(
                        status = 2000,
                        body = AudioPlayData(
                            id = options.id,
                            status = 1,
                            progress = 1F
                        )
                    )
                    handler.complete(gson.toJson(result))
                    ExtLog.dJSAudio("原生通知web播放完成:$options,${gson.toJson(result)}")
                }

            }
        )
    }


    /**
     * Runs one loop through CMToolsThreadPoolUtil.singlePost that keeps pushing the played
     * fraction of options.id, rounded to two decimals, while the player reports that id as
     * playing.
     */
    fun sendCurrentPlayingProgress(
        options: AudioOption,
        handler: CTCompletionHandler<String>
    ) {
        // 每隔 intervalTime 向 web 推送一次播放进度，直到停止播放或播放完成
        CMToolsThreadPoolUtil.singlePost(object : Runnable {
            // Zero means nothing has been sent yet, so the first pass pushes at once.
            var lastTimeMillis: Long = 0

            override fun run() {
                var hasPlayAudio = true
                while (hasPlayAudio) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Passes before intervalTime has elapsed do nothing and the loop simply goes
                    // round again.
                    if (lastTimeMillis == 0L || (currentTimeMillis - lastTimeMillis) >= intervalTime) {
                        lastTimeMillis = currentTimeMillis
                        // A null player or a track that is not playing ends the loop without a
                        // further push.
                        if (audioPlayer == null || !audioPlayer!!.isPlaying(options.id)) {
                            hasPlayAudio = false
                        }
                        if (hasPlayAudio) {
                            val totalTime = audioPlayer!!.getTotalTime(options.id)
                            val playTime = audioPlayer!!.getCurrentProgress(options.id)
                            // Example: totalTime 3000 and playTime 1234 give 41.13, rounded to 41
                            // and sent as 0.41; a totalTime of 0 counts as fully played and gives
                            // 1.0.
                            val progress = 100 * (if (totalTime == 0L) 1.toFloat() else playTime.toFloat() / totalTime)
                            val roundValue = progress.roundToInt() / 100.0f

                            // When the rounded value reaches 1.0 this push is still sent, but the
                            // loop then stops; the completion reply itself comes from
                            // onPlayComplete.
                            hasPlayAudio = roundValue < 1.0f
                            val result = IResult(
                                status = 2000,
                                body = AudioPlayData(
                                    id = options.id,
                                    status = 0,
                                    progress = roundValue
                                )
                            )
                            handler.setProgressData(gson.toJson(result))
                        }
                    }
                }
            }

        })
    }

    /**
     * 停止播放
     */
    @Throws(InterruptedException::class)
    @JavascriptInterface
    fun stop(msg: Any, handler: CTCompletionHandler<String>) {
        val data = gson.fromJson((msg as JSONObject).toString(), AudioStopOption::class.java)
        ExtLog.dJSAudio("web通知原生停止音频播放：$data")
        // For tool types that CTEnvUrlUtils.isWorkAIKids accepts, the calling thread is blocked
        // for 200 ms before the stop action is issued.
        if (CTEnvUrlUtils.isWorkAIKids(toolsWebView?.toolType)) {
            Thread.sleep(200L)
        }
        // Success is replied once addStopAction returns; a null player skips the stop but still
        // gets a success reply.
        audioPlayer?.addStopAction(data.id)
        val result = IResult<Any>(status = 2000, body = null)
        handler.complete(gson.toJson(result))
    }

    /**
     * 停止所有播放
     */
    @JavascriptInterface
    fun stopAll(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dJSAudio("web通知原生停止所有音频播放")
        // Passes a null id rather than a track id; as with stop, success is replied even when
        // audioPlayer is null.
        audioPlayer?.addStopAction(null)
        val result = IResult<Any>(status = 2000, body = null)
        handler.complete(gson.toJson(result))
    }


    /**
     * 编辑音频
     */
    @JavascriptInterface
    fun editAudio(msg: Any, handler: CTCompletionHandler<String>) {
        ExtLog.dJSAudio("web通知原生编辑音频")
        // Opening a second edit page on top of one already showing is refused, and the web
        // receives the cancel body rather than an error.
        if (CuActivityUtils.getTopActivity() is AudioEditableActivity) {
            ExtLog.dJSAudio("顶部已经是音频页,不能再打开了")
            editAudioCancel(this@CppAudioJsApi, handler)
            return
        }

        // Parsed only after the top-activity check, so a refused call never reads msg.
        val options = gson.fromJson((msg as JSONObject).toString(), EditAudioOptions::class.java)

        // The edit page needs an Activity to start from; a non-Activity context or a missing web
        // view ends the call as a cancel.
        val activity = (toolsWebView?.viewContext as? Activity)
        activity ?: run {
            editAudioCancel(this, handler)
            return
        }

        // Registered before the page is opened so the result has a receiver; it replies once,
        // either with the file data or with a cancel.
        toolsWebView?.toolsManager?.setActivityResultCallback(object : ActivityResultCallback {
            override fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                // Only request code 1003 together with RESULT_OK counts as a finished edit; any
                // other code or result is reported as a cancel.
                if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
                    val musicUrl = data?.getStringExtra("music_url")
                    val musicName = data?.getStringExtra("music_name")
                    // A null intent or a missing extra gives a duration of 0.
                    val musicDuration = data?.getLongExtra("music_duration", 0L) ?: 0L
                    val audio = EditAudioFileData(
                        cdnUrl = musicUrl,
                        name = musicName,
                        duration = musicDuration
                    )
                    val result = IResult<Any>(status = 2000, body = audio)
                    handler.complete(gson.toJson(result))
                } else {
                    editAudioCancel(this@CppAudioJsApi, handler)
                }
            }

        })
        PermissionManager.toEditMusicPage(
            activity,
            options.url,
            options.name
        )
    }

    companion object {
        /**
         * Shared cancel reply, status 2000 with an ICancelBody, serialised with the given api's
         * Gson because the companion holds none of its own.
         */
        private fun editAudioCancel(api: CppAudioJsApi, handler: CTCompletionHandler<String>) {
            val result = IResult<Any>(
                status = 2000,
                body = ICancelBody()
            )
            handler.complete(api.gson.toJson(result))
        }
    }


}
