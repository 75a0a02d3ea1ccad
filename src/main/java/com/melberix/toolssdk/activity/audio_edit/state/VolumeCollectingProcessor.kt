/*
 * Collects one volume value per audio buffer and hands the list to the cutout view on the UI
 * thread. process uses the recording calculation when the state came from recording, and the sound
 * calculation otherwise. It returns true for every buffer. processingFinished replaces the view's
 * volume data and calls cutoutState and reTidyData. If an origin duration is known, it also
 * updates the totals before calling complete.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import android.annotation.SuppressLint

import com.melberix.toolssdk.dsp.AudioEvent
import com.melberix.toolssdk.dsp.AudioProcessor

import java.util.ArrayList

internal class VolumeCollectingProcessor(
        private val state: EditMusicFileState,
        private val complete: () -> Unit
) : AudioProcessor {

    val volumeList = ArrayList<Float>()
    override fun process(audioEvent: AudioEvent): Boolean {
        val max = if (state.isFromRecordState) {
            state.activity.calculateRecordVolume(audioEvent)
        } else {
            state.activity.calculateSoundVolume(audioEvent)
        }
        volumeList.add(max)
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun processingFinished() {
        state.activity.runOnUiThread {
            state.activity.dataBinding.vMusicCutout.clearVolumeList()
            state.activity.dataBinding.vMusicCutout.addAllVolumeData(volumeList, false)
            state.activity.dataBinding.vMusicCutout.cutoutState()
            state.activity.dataBinding.vMusicCutout.reTidyData()
            if (state.originTotalDuration != 0F) {
                // Scales the origin duration by the current step's speed factor, so 10 s at factor
                // 1.5 becomes 15 s.
                val totalDuration = state.originTotalDuration * state.currentActionStep.speedFactor.toFloat()
                state.activity.dataBinding.vMusicCutout.totalSeconds = totalDuration
                state.activity.dataBinding.tvTotalDuration
                        .text = state.formatRecordFileDuration(state.currentCutOutDuration.toFloat()) + "s"
            }
            complete()
        }
    }
}
