/*
 * Turns player state changes into a boolean listener signal: onPlayStateChanged runs the parent
 * handling first, then reports whether the new state means playing, and a null callback skips the
 * report.
 */
package com.melberix.interact_video.interact

import com.melberix.interact_video.lunar.component.SimpleControlComponent

class VideoPlayerStateHelper(@JvmField val callback: VideoPlayerStateHelper.IPlayStateListener?) : SimpleControlComponent() {
    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // state 3 is reported as playing
        callback?.isVideoPlaying(playState == 3)
    }

    interface IPlayStateListener {
        fun isVideoPlaying(isPlaying: Boolean)
    }
}
