/*
 * Plays a time range of audio on the music stream and reports start and completion on the UI
 * thread. process returns false without playing a buffer once the state's playing thread is
 * interrupted. onPlayEnd records that playback reached its end. processingFinished detaches this
 * player from the state's dispatcher and runs the completion callback. Only if the end was reached
 * does it also move the cutout view's playing index to mEndLocation.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.media.AudioManager

import com.melberix.toolssdk.dsp.AudioEvent
import com.melberix.toolssdk.dsp.io.TarsosDSPAudioFormat
import com.melberix.toolssdk.dsp.io.android.AndroidAudioPlayer

internal class PlayMusicAudioPlayer(
        format: TarsosDSPAudioFormat,
        bufferSize: Int,
        private val state: EditMusicFileState,
        private val playedOnStart: () -> Unit,
        private val playedComplete: () -> Unit,
        private val mEndLocation: Int,
        startTime: Long,
        endTime: Long
) : AndroidAudioPlayer(format, bufferSize, AudioManager.STREAM_MUSIC, startTime, endTime) {
    /**
     * Reset on each start and set to true only by onPlayEnd, so an interrupted run leaves the
     * playing index where it was.
     */
    var isEnd: Boolean = false

    override fun process(event: AudioEvent): Boolean {
        val thread = state.playingThread
        if (thread != null && thread.isInterrupted) {
            return false
        }
        return super.process(event)
    }

    override fun onPlayStart() {
        isEnd = false
        state.activity.runOnUiThread {
            playedOnStart()
        }
    }

    override fun onPlayEnd() {
        isEnd = true
    }

    override fun processingFinished() {
        super.processingFinished()
        state.adp?.removeAudioProcessor(this)
        state.activity.runOnUiThread {
            playedComplete()
            if (isEnd) {
                state.activity.dataBinding.vMusicCutout.updatePlayingIndex(mEndLocation)
            }
        }
    }
}
