/*
 * Plays one audio source at a time through a single MediaPlayer that is created on first use and
 * reported on through an optional CuAudioPlayerListener. Every play overload ends in
 * prepareMediaPlayer, which resets the player, installs callbacks, sets the data source and
 * prepares asynchronously, so playback starts in the prepared callback. Raw resource descriptors
 * opened by id are reused until release(), which closes them, frees the player and drops the
 * listener, so a later play builds a fresh player.
 */
package cn.melberix.cuaudio

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

import java.util.HashMap

class CuAudioPlayer {
    
    private var mUrl: String? = null
    private var mAfd: AssetFileDescriptor? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Descriptors keyed by raw resource id, null until the first resource is opened.
     */
    private var audioAfdMap: MutableMap<Int, AssetFileDescriptor>? = null
    private var listener: CuAudioPlayerListener? = null
    
    fun play(url: String) {
        prepareMediaPlayer(url, null)
    }
    
    fun play(afd: AssetFileDescriptor) {
        prepareMediaPlayer(null, afd)
    }
    
    fun play(context: Context, id: Int) {
        // Raw resource descriptors are cached by id and closed in release()
        val afd: AssetFileDescriptor? = if (audioAfdMap?.containsKey(id) == true) {
            audioAfdMap?.get(id)
        } else {
            // openRawResourceFd throws for a missing resource, and the catch turns that into null,
            // so nothing is cached and the listener receives an error.
            try {
                context.applicationContext.resources.openRawResourceFd(id).apply {
                    if (audioAfdMap == null) {
                        audioAfdMap = HashMap()
                    }
                    audioAfdMap?.set(id, this)
                }
            } catch (e: Exception) {
                null
            }
        }
        
        if (afd == null) {
            listener?.playingError("资源加载异常")
        } else {
            play(afd)
        }
    }
    
    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some player states, so any failure
     * reads as not playing.
     */
    fun isPlaying() = try {
        mMediaPlayer?.isPlaying ?: false
    } catch (e: Exception) {
        false
    }
    
    fun setPlayerListener(listener: CuAudioPlayerListener) {
        this.listener = listener
    }
    
    fun stop() {
        try {
            mMediaPlayer?.stop()
        } catch (e: Exception) {}
    }
    
    fun prepareMediaPlayer(url: String?, afd: AssetFileDescriptor?) {
        // With both sources null nothing changes; when both are given, afd is used.
        if (url == null && afd == null) {
            return
        }
        mUrl = url
        mAfd = afd
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
        } else {
            mMediaPlayer!!.reset()
        }
        
        mMediaPlayer!!.setOnPreparedListener { mp -> mp!!.start() }
        
        mMediaPlayer!!.setOnErrorListener { _, _, _ ->
            listener?.playingError("播放出现异常")
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        }
        
        mMediaPlayer!!.setOnCompletionListener {
            listener?.playingComplete()
        }
        try {
            mMediaPlayer!!.setScreenOnWhilePlaying(true)
            if (afd != null) {
                mMediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            } else {
                mMediaPlayer!!.setDataSource(url)
            }
            mMediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            listener?.playingError("资源解析异常")
        }
    }
    
    fun release() {
        audioAfdMap?.forEach {
            runCatching { it.value.close() }
        }
        audioAfdMap?.clear()
        audioAfdMap = null
        mMediaPlayer?.pause()
        mMediaPlayer?.reset()
        mMediaPlayer?.release()
        mMediaPlayer = null
        listener = null
    }
}
