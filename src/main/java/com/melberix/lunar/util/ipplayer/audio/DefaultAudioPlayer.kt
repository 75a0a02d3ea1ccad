/*
 * Plays an audio path through one reused MediaPlayer, preparing it asynchronously and reporting
 * the end through the base player's finish callback. The shared isPlaying flag gates every
 * MediaPlayer callback, so a clip that is stopped, paused or replaced before its callback arrives
 * neither starts nor reports. Stop, lifecycle pause and start failures all go through innerStop,
 * which resets the player for the next start.
 */
package com.melberix.lunar.util.ipplayer.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.LifecycleOwner
import com.melberix.lunar.util.ipplayer.base.FinishReason

class DefaultAudioPlayer : AudioPlayer() {

    private val audioAttributes by lazy {
        AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA).build()
    }

    private var mediaPlayer: MediaPlayer? = null

    private val onPreparedListener by lazy {
        MediaPlayer.OnPreparedListener {
            // A stop or pause during async preparation clears isPlaying, so the prepared clip is
            // not started.
            if (!isPlaying) return@OnPreparedListener
            it.start()
        }
    }
    private val onCompletionListener by lazy {
        MediaPlayer.OnCompletionListener {
            if (!isPlaying) return@OnCompletionListener
            // Cleared before notifying so that a later stop sees nothing playing and does not
            // report a second finish.
            isPlaying = false
            callOnFinish(FinishReason.NormalEnd)
        }
    }
    private val onErrorListener by lazy {
        MediaPlayer.OnErrorListener { _, what, extra ->
            if (!isPlaying) return@OnErrorListener true
            val path = playData?.audioPath ?: ""
            log("播放错误", mapOf("path" to path, "what" to "$what", "extra" to "$extra"))
            isPlaying = false
            callOnFinish(FinishReason.LoadError)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
    }

    override fun start(playData: AudioPlayData) {
        try {
            // Reset returns a reused player to the idle state that setDataSource needs; a clip
            // that is still playing is dropped without a finish callback.
            mediaPlayer?.reset()
            // Set before prepareAsync so that the prepared listener will start playback.
            isPlaying = true
            this.playData = playData

            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }

            mediaPlayer?.run {
                setAudioAttributes(audioAttributes)

                setOnCompletionListener(onCompletionListener)
                setOnErrorListener(onErrorListener)
                setOnPreparedListener(onPreparedListener)

                setDataSource(playData.audioPath)
                isLooping = false

                prepareAsync()
            }
        } catch (e: Exception) {
            log("播放异常", mapOf("path" to playData.audioPath, "error" to (e.message ?: "")))
            // Once isPlaying has been set, this reports LoadError to the listener and leaves the
            // player reset.
            innerStop(FinishReason.LoadError, true)
        }
    }

    override fun stop(notifyFinish: Boolean) {
        innerStop(FinishReason.Interrupt, notifyFinish)
    }

    override fun release() {
        super.release()
        // super.release has already cleared the listener, so no finish is reported; the player is
        // dropped so that the next start builds a new one.
        runCatching { mediaPlayer?.release() }
        mediaPlayer = null
    }


    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Reports LifecyclePaused only if a clip was playing.
        innerStop(FinishReason.LifecyclePaused, true)
    }

    private fun innerStop(reason: FinishReason, notifyFinish: Boolean) {
        // Captured before isPlaying is cleared, so stopping an idle player reports nothing; for
        // example, stop(true) during playback reports Interrupt once, and a second stop(true)
        // reports nothing.
        val shouldFinish = isPlaying && notifyFinish
        runCatching { mediaPlayer?.reset() }
        isPlaying = false
        playData = null
        if (shouldFinish) callOnFinish(reason)
    }

}
