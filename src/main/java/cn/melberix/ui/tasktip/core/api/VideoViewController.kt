package cn.melberix.ui.tasktip.core.api

import android.view.ViewGroup

import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.ui.tasktip.bean.VideoInfo

/**
 * One video player shared by the task and tip pages. Calls carry the tag of the page that started
 * the playback; resume and pause act only for that tag (or "current").
 */
interface VideoViewController {
    /** Moves the player into container, with controlComponent (the page's cover) on it. */
    fun attach(container: ViewGroup, controlComponent: IControlComponent?)

    /** @param status whether the position is saved when playback stops */
    fun startPlay(videoInfo: VideoInfo?, status: Boolean = true, tag: String? = null)

    fun resume(tag: String? = null)

    fun pause(tag: String? = null)

    fun savePlayStatus()

    fun isPlaying(): Boolean

    /** Stops the playback held in container; null stops it wherever it is. */
    fun detach(container: ViewGroup? = null)
}
