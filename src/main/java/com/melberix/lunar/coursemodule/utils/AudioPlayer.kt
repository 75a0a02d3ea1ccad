/*
 * Plays audio from raw resources or from a path string through the single MediaPlayer in
 * mMediaPlayer, which each start call reuses or replaces, so new audio cuts off what was playing.
 * Resource descriptors are opened once and cached in audiosMap until release closes them. Playback
 * is asynchronous: prepareAsync is called and the prepared listener starts the player. Setup
 * failures are printed and reported through the optional callback, and after release the next
 * start builds a fresh player.
 */
package com.melberix.lunar.coursemodule.utils

import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.MediaPlayer
import com.melberix.lunar.MainApplication

/**
 * <pre>
 *     描述     : 音频播放器类
 * </pre>
 */

class AudioPlayer(@JvmField var isForground: Boolean = true) {

    @JvmField
    var mMediaPlayer: MediaPlayer? = null
    @JvmField
    var playbackAttributes: AudioAttributes? = null
    /**
     * Keyed by raw resource id; a stored descriptor is reused on later plays of that id and closed
     * only in release.
     */
    @JvmField
    var audiosMap : MutableMap<Int, AssetFileDescriptor?> = mutableMapOf()

    fun startPlay(resId: Int, listener: MediaPlayer.OnCompletionListener? = null, function: (() -> Unit)? = null){
        try {
            // Presence is tested with containsKey, so a null stored for an id still counts as
            // cached and leads to the early return below.
            val afd = if (audiosMap.containsKey(resId)){
                audiosMap[resId]
            }else{
                val descriptor = MainApplication.get().resources.openRawResourceFd(resId)
                audiosMap[resId] = descriptor
                descriptor
            }
            afd ?: return
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            } else {
                // Reset brings the existing player back to the idle state so a new data source can
                // be set on it.
                mMediaPlayer?.reset()
            }
            if (playbackAttributes == null) {
                playbackAttributes = AudioAttributes.Builder().setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build()
            }
            mMediaPlayer?.apply {
                setAudioAttributes(playbackAttributes)
                // Offset and length limit reading to this resource's bytes within the descriptor.
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                setOnPreparedListener {
                    it.start()
                }
                listener?.let { setOnCompletionListener(it) }
                prepareAsync()
            }
        }catch (e:Exception){
            e.printStackTrace()
            function?.invoke()
        }
    }

    fun startPlay(voicePath: String, listener: MediaPlayer.OnCompletionListener? = null, function: (() -> Unit)? = null) {
        try {
            // Unlike the resource overload, the old player is released and replaced rather than
            // reset, and attributes are rebuilt on every call.
            if (mMediaPlayer != null) {
                mMediaPlayer?.reset()
                mMediaPlayer?.release()
            }
            mMediaPlayer = MediaPlayer()
            val playbackAttributes =
                AudioAttributes.Builder().setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build()
            mMediaPlayer?.apply {
                setAudioAttributes(playbackAttributes)
                setDataSource(voicePath)
                setOnPreparedListener {
                    it.start()
                }
                listener?.let { setOnCompletionListener(it) }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            function?.invoke()
        }
    }

    fun play(resId: Int, listener: MediaPlayer.OnCompletionListener? = null) {
        // In the background, resource playback is skipped silently.
        if (isForground){
            startPlay(resId = resId,listener = listener)
        }
    }

    fun play(voicePath: String, listener: MediaPlayer.OnCompletionListener?, function: (() -> Boolean)?) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer?.reset()
                mMediaPlayer?.release()
            }
            mMediaPlayer = MediaPlayer()
            val playbackAttributes = AudioAttributes.Builder().setLegacyStreamType(android.media.AudioManager.STREAM_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build()
            mMediaPlayer?.apply {
                setAudioAttributes(playbackAttributes)
                setDataSource(voicePath)
                setOnPreparedListener {
                    it.start()
                }
                // The returned value tells MediaPlayer whether the error was handled; with no
                // callback it is false, so the completion listener is also invoked.
                setOnErrorListener { _, _, _ ->
                    function?.invoke() ?: false
                }
                listener?.let { setOnCompletionListener(it) }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The callback's Boolean result is ignored here.
            function?.invoke()
        }
    }

    fun pause() {
        // Acts only while playing; isPlaying turns any exception from the player into false.
        if (isPlaying()) {
            mMediaPlayer?.pause()
        }
    }

    fun stop() {
        if (isPlaying()) {
            mMediaPlayer?.stop()
        }
    }

    fun reset() {
        mMediaPlayer?.reset()
    }

    fun release() {
        audiosMap.forEach {
            it.value?.close()
        }
        audiosMap.clear()
        mMediaPlayer?.reset()
        mMediaPlayer?.release()
        // Nulling the field makes the next start create a player instead of using the released
        // one.
        mMediaPlayer = null
    }

    fun isPlaying():Boolean{
        return try { mMediaPlayer?.isPlaying ?: false}catch (e:Exception){false}
    }

}
