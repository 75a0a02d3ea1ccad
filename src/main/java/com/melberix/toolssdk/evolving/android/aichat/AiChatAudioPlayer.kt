/*
 * Streams audio from a URL with a single MediaPlayer at a time. prepareUrl discards any earlier
 * player, builds a new one and prepares it asynchronously. Listeners report the duration when
 * ready, and report natural completion or errors. Completion and errors also free the player.
 * Callers start playback with play after onPreparedListener fires, and release also clears the
 * listeners.
 */
package com.melberix.toolssdk.evolving.android.aichat

import android.media.MediaPlayer

import com.melberix.toolssdk.utils.ExtLog

class AiChatAudioPlayer {
    private var mediaPlayer: MediaPlayer? = null

    // 回调接口：通知外部播放状态
    var onPreparedListener: ((Int) -> Unit)? = null
    var onCompletionListener: (() -> Unit)? = null
    var onErrorListener: ((String) -> Unit)? = null

    fun prepareUrl(url: String) {
        // Freeing the old player first keeps at most one MediaPlayer alive.
        stop() // 先确保之前的停止
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            player.apply {
                setDataSource(url)
                setOnPreparedListener { mp ->
                    val duration = mp.duration
                    ExtLog.dAIChat("音频准备完成，准备开始播放。时长: $duration ms")
                    onPreparedListener?.invoke(duration) // 通知外部准备完成，携带时长信息
                }
                setOnCompletionListener {
                    ExtLog.dAIChat("音频播放自然结束")
                    onCompletionListener?.invoke()
                    releasePlayer()
                }
                setOnErrorListener { _, what, extra ->
                    val errorMsg = "MediaPlayer Error: what=$what, extra=$extra"
                    ExtLog.dAIChat(errorMsg)
                    onErrorListener?.invoke(errorMsg)
                    releasePlayer()
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    true
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            ExtLog.dAIChat("音频播放初始化异常: ${e.message}")
            onErrorListener?.invoke(e.message ?:"Unknown Error")
            releasePlayer()
        }
    }

    fun play(){
        // Does nothing when there is no current player.
        mediaPlayer?.start()
    }

    fun stop() {
        releasePlayer()
    }

    fun releasePlayer() {
        try {
            mediaPlayer?.let {
                // stop is called only on a playing player. release runs either way.
                if (it.isPlaying) {
                    it.stop()
                }
                it.release()
            }
        } catch (e: Exception) {
            ExtLog.dAIChat("释放播放器异常: ${e.message}")
        } finally {
            // Clearing the reference in finally leaves the field null even when stop or release
            // throws.
            mediaPlayer = null
        }
    }

    fun release() {
        stop()
        onPreparedListener = null
        onCompletionListener = null
        onErrorListener = null
    }
}
