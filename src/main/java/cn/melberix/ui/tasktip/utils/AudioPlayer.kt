/*
 * Plays one audio source at a time through a single reused MediaPlayer tied to system audio focus.
 * startPlay builds the player on first use, resets it and prepares the new source asynchronously.
 * Once prepared, playback begins only if focus is granted. Focus is abandoned on completion,
 * error, stop and release, and any focus change stops playback and fires the caller's callback.
 */
package cn.melberix.ui.tasktip.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer

class AudioPlayer(private val context: Context?, private val onFocusChangeCallback: (() -> Unit)? = null) {
    private var audioManager: AudioManager? = null
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Any focus change, not only a loss, stops playback.
     */
    private val afChangeListener = AudioManager.OnAudioFocusChangeListener {
        stop()
        onFocusChangeCallback?.invoke()
    }

    fun startPlay(voicePath: String, onPrepared: (() -> Unit)? = null, onCompletion: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        try {
            // The player is built only once, so its listeners keep the callbacks passed on that
            // first call.
            mediaPlayer ?: MediaPlayer().apply {
                mediaPlayer = this
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                setOnPreparedListener { obj ->
                    // Playback starts only once audio focus has been granted
                    requestFocus {
                        obj.start()
                        onPrepared?.invoke()
                    }
                }
                setOnCompletionListener {
                    abandonFocus()
                    onCompletion?.invoke()
                }
                setOnErrorListener { mp, what, extra ->
                    abandonFocus()
                    onError?.invoke()
                    // Returning false lets MediaPlayer also call the completion listener after an
                    // error.
                    false
                }
            }
            mediaPlayer?.run {
                // reset returns a reused player to the idle state so that a new data source can be
                // set.
                reset()
                setDataSource(voicePath)
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError?.invoke()
        }
    }

    fun stop() {
        abandonFocus()
        mediaPlayer?.stop()
    }

    fun release() {
        runCatching {
            abandonFocus()
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer = null
            audioManager = null
        }
    }

    private fun requestFocus(function: () -> Unit) {
        if (audioManager == null)
            audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // Without a context, or when focus is denied, the function never runs, so nothing plays
        // and onPrepared is not called.
        audioManager?.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)?.let {
            when (it) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> function()
            }
        }
    }

    private fun abandonFocus() {
        audioManager?.abandonAudioFocus(afChangeListener)
    }

    /**
     * Null until the first startPlay and again after release.
     */
    fun isPlaying() = mediaPlayer?.isPlaying
}
