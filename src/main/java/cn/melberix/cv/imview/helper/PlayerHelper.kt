/*
 * Plays one audio item at a time, from a URL or a raw resource id, and reports how each playback
 * ended through playEndCallback. play() first stops any current playback, then stores the entity
 * that later callbacks report. One CuAudioPlayer is created lazily and reused. isPlaying(entity)
 * matches the given entity against the stored one through PlayEntity.compare.
 */
package cn.melberix.cv.imview.helper

import cn.melberix.cuaudio.CuAudioPlayer
import cn.melberix.cuaudio.CuAudioPlayerListener
import cn.melberix.cv.imview.CvIMManager
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager

class PlayerHelper(
    /** 播放结束回调*/
    val playEndCallback: (PlayEntity?, state: PlayState) -> Unit
) {

    private var audioPlayer: CuAudioPlayer? = null

    private var playEntity: PlayEntity? = null

    fun play(playEntity: PlayEntity) {
        stop()
        this.playEntity = playEntity
        playEntity.apply {
            val url = this.url
            val rawId = this.rawId
            if (url != null) {
                // A URL is routed through the video cache proxy when an application context
                // exists, and is played directly otherwise.
                val proxyUrl = CvIMManager.context?.applicationContext?.let {
                    PreloadVideoCacheManager.getProxy(it).getProxyUrl(url)
                }
                getPLayer().play(proxyUrl ?: url)
            } else if (rawId != null) {
                // With no context, a rawId entity is neither played nor reported.
                CvIMManager.context?.let {
                    getPLayer().play(it, rawId)
                }
            } else {
                playEndCallback(this, PlayState.ERROR)
            }
        }
    }

    fun stop() {
        // STOP is reported only if something was playing; playEntity stays set afterwards.
        if (isPlaying()) {
            audioPlayer?.stop()
            playEndCallback(playEntity, PlayState.STOP)
        }
    }

    private fun getPLayer(): CuAudioPlayer {
        return audioPlayer ?: CuAudioPlayer()
            .apply {
                setPlayerListener(object : CuAudioPlayerListener {
                    override fun playingComplete() {
                        // playEntity is read when the event fires, so the callback reports
                        // whichever entity was set last.
                        playEndCallback(playEntity, PlayState.COMPLETE)
                    }

                    override fun playingError(e: String) {
                        playEndCallback(playEntity, PlayState.ERROR)
                    }
                })
            }
            .also {
                audioPlayer = it
            }
    }

    interface PlayEntity {
        val url: String? get() = null
        val rawId: Int? get() = null
        val messageId: String? get() = null

        fun compare(entity: PlayEntity?): Boolean {
            // A null entity never matches. Otherwise a match needs equality or a shared non-null
            // url, rawId or messageId.
            return entity?.let {
                it == this
                        || it.url != null && it.url == url
                        || it.rawId != null && it.rawId == rawId
                        || it.messageId != null && it.messageId == messageId
            } ?: false
        }
    }

    /**
     * 是否正在播放
     */
    fun isPlaying(): Boolean {
        return try {
            audioPlayer?.isPlaying() ?: false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 是否正在播放
     * entity为空的时候 如果有播放不认为正在播放
     */
    fun isPlaying(entity: PlayEntity?): Boolean {
        return isPlaying() && entity?.compare(playEntity) ?: false
    }

    /**  播放结束状态 */
    enum class PlayState { COMPLETE, STOP, ERROR }
}
