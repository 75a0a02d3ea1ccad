/*
 * Queues Base64-decoded TTS audio chunks and plays them one after another through a single reused
 * MediaPlayer. addAudio decodes and enqueues a chunk, and starts playback only when nothing is
 * current. playNext takes the next chunk and playByteArrayAudio hands it to the player. The
 * player's prepared listener starts it, and its completion and error listeners call playNext
 * again, which closes the loop. currentAudioInfo shows whether the loop is running, and
 * AudioPlayInterceptorHelper.isPlayEnable() gates it; clearQueue and release end it.
 */
package com.melberix.lunar.util

import android.content.Context
import android.media.MediaPlayer
import android.util.Base64
import com.melberix.cmlog.CMLog
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

class AIAudioPlayerManager(val context: Context) {

    /**
     * Holds decoded chunks in arrival order; playNext polls them first-in, first-out.
     */
    private val audioQueue: ConcurrentLinkedQueue<AIAudioInfo> =
        ConcurrentLinkedQueue()

    private var mediaPlayer: MediaPlayer? = null
    private var tempAudioFile: File? = null

    /**
     * Non-null while a chunk is being prepared or played; null means the loop is idle, so the next
     * addAudio must start it.
     */
    @Volatile
    private var currentAudioInfo: AIAudioInfo? = null


    /**
     * Creates the player lazily and wires prepare to start and completion to the next chunk. On
     * error, release() sets the player to null, so the next resetMediaPlayer builds a fresh one.
     */
    private fun initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().apply {
                setOnPreparedListener {
                    start()
                }

                setOnCompletionListener {
                    playNext()
                }

                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                setOnErrorListener { _, _, _ ->
                    release()
                    playNext()
                    true
                }
            }
        }
    }
    /**
     * Returns the player to the idle state so a new data source can be set; if reset throws for a
     * bad state, the player is released and rebuilt.
     */
    private fun resetMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer?.let {
                    it.reset()
                }
            } else {
                initMediaPlayer()
            }
        } catch (e: IllegalStateException) {
            release()
            initMediaPlayer()
        }
    }

    @Synchronized
    fun addAudio(response: AIChatTxtToAudioHelper.TtsResponse) {
        // only responses carrying audio data (event code 5) are handled
        if (response.eventCode != 5){
            return
        }
        // Responses without voiceData are ignored and never start playback.
        response.body.voiceData?.let {
            // Read before enqueuing. When play is disabled the chunk is still queued, but the loop
            // is not started here.
            val isEnablePlay= AudioPlayInterceptorHelper.isPlayEnable()
            try {
                val audioData = Base64.decode(it,Base64.DEFAULT)
                audioQueue.offer(
                    AIAudioInfo(
                        audioData = audioData,
                        audioFormat = response.body.voiceFormat ?: ".mp3"
                    )
                )
            } catch (e: Exception) {
                CMLog.createCustomLog()
                    .addIndex("error",e.message)
                    .addIndex("from","AIAudioPlayerManager#addAudio")
                    .commitLogAndException("AI聊天对话","解析Base64编码的音频失败")
            }
            // Starts the loop only when idle. While a chunk plays, the completion listener picks
            // up this one; calling playNext here would reset the player and cut the current chunk
            // off.
            if (isEnablePlay && currentAudioInfo == null){
                playNext()
            }
        }
    }

    @Synchronized
    private fun playNext() {
        // Disabling play stops the loop but keeps the queue, so a later addAudio that finds it
        // idle resumes from the oldest chunk.
        if (AudioPlayInterceptorHelper.isPlayEnable().not()){
            currentAudioInfo = null
            return
        }
        if (audioQueue.isNotEmpty()) {
            currentAudioInfo = audioQueue.poll()
            currentAudioInfo?.let { playByteArrayAudio(it) }
        } else {
            currentAudioInfo = null
        }
    }

    private fun playByteArrayAudio(info: AIAudioInfo) {
        try {
            resetMediaPlayer()
            mediaPlayer?.setDataSource(AIChatTxtToAudioHelper.ByteArrayMediaDataSource(info.audioData))
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            // Skips to the next chunk so that one bad chunk does not stall the queue.
            playNext()
            CMLog.createCustomLog()
                .addIndex("error",e.message)
                .addIndex("from","AIAudioPlayerManager#playByteArrayAudio")
                .commitLogAndException("AI聊天对话","播放音频流失败")
        }
    }

    /**
     * Treats any exception from the player's state query as not playing.
     */
    private fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @Synchronized
    fun clearQueue() {
        // Clearing this first lets the next addAudio restart the loop. stop and reset are each
        // wrapped so an invalid player state cannot throw out of here.
        currentAudioInfo = null
        audioQueue.clear()
        if (isPlaying()) {
            runCatching {
                mediaPlayer?.stop()
            }
        }
        runCatching {
            mediaPlayer?.reset()
        }
        tempAudioFile?.delete()
    }

    @Synchronized
    fun pausePlay() {
        if (isPlaying()) {
            try {
                mediaPlayer?.pause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    fun resumePause() {
        // Resumes only when a chunk is current, so a cleared or released player is not restarted.
        if (!isPlaying() && currentAudioInfo != null) {
            try {
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Synchronized
    fun release() {
        currentAudioInfo = null
        mediaPlayer?.release()
        // After this, the next chunk gets a new MediaPlayer through resetMediaPlayer.
        mediaPlayer = null
        tempAudioFile?.delete()
    }



    /**
     * Compares audio bytes by content rather than by array identity, so two infos with equal bytes
     * and the same format are equal and hash alike.
     */
    class AIAudioInfo(val audioData: ByteArray, val audioFormat: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AIAudioInfo

            if (!audioData.contentEquals(other.audioData)) return false
            if (audioFormat != other.audioFormat) return false

            return true
        }

        override fun hashCode(): Int {
            var result = audioData.contentHashCode()
            result = 31 * result + audioFormat.hashCode()
            return result
        }

        override fun toString(): String {
            return "AIAudioInfo(audioData=${audioData.contentToString()}, audioFormat=$audioFormat)"
        }
    }
}
