/*
 * Defines the player side of a video step: reading time, quality, screenshot and the
 * IVideoControlStatus that tracks its state; controlling playback, seeking and speed; and
 * switching quality with optional progress and tip views.
 */
package com.melberix.lunar.coursemodule.video

import android.graphics.Bitmap

import cn.melberix.mediaplayer.core.player.AbstractPlayer
import cn.melberix.mediaplayer.core.player.VideoQuality

interface IVideoStep {
    fun getTotalTime(): Long?
    fun getCurrentTime(): Long?
    fun getPlayerQuality(): VideoQuality?
    fun getCurVideoStatus(): IVideoControlStatus

    fun getVideoScreenShot(): Bitmap?

    fun togglePlay()
    fun resumeVideo()
    fun pauseVideo()
    fun cancel()
    fun seekToTime(time: Long)
    fun isPlaying(): Boolean?


    fun changePlayerQuality(
        quality: Int,
        type: Int,
        listener: AbstractPlayer.PlayerQualityChangeListener? = null
    )

    fun showChangeVideoQualityIngView(show: Boolean)
    fun updateChangeQualityTitle(content: String)

    fun showChangeVideoQualityTipsView(
        show: Boolean,
        onDismissCallback: ((Boolean) -> Unit)? = null
    )

    fun isLowestQuality(): Boolean

    fun clickBackIcon()

    fun setPlaySpeed(speed: Float)

}
