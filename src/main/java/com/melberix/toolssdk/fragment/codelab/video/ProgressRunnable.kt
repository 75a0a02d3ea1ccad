/*
 * Polls the fragment's player every 500 ms on the fragment's handler, pushing the position to the
 * seek bar and the current-time label, and re-posts itself until removed.
 */
package com.melberix.toolssdk.fragment.codelab.video

class ProgressRunnable(private val fragment: CTVideoPlayerFragment) : Runnable {
    override fun run() {
        val div = 500L
        val player = fragment.player
        val duration = player?.duration ?: 0L
        val mediaCurrentPosition = player?.currentPosition ?: 0L
        fragment.updateProgress(duration, mediaCurrentPosition)
        fragment.setCurrentTime(mediaCurrentPosition)
        // The loop continues until stopFetchDuration removes it or onDestroy nulls the handler.
        fragment.handler?.postDelayed(this, div)
    }
}
