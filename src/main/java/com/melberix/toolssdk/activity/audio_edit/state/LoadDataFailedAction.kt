/*
 * Stops playback, then shows the error content using its default arguments.
 */
package com.melberix.toolssdk.activity.audio_edit.state

internal class LoadDataFailedAction(val state: EditMusicFileState) : () -> Unit {

    override fun invoke() {
        state.stopPlayingAudio()
        state.showErrorContent()
    }

}
