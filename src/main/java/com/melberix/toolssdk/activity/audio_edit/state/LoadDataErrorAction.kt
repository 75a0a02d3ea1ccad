/*
 * Error callback for notifyDbSPLDataChanged: stops playback, then shows the unsupported-format
 * message with false.
 */
package com.melberix.toolssdk.activity.audio_edit.state

internal class LoadDataErrorAction(private val state: EditMusicFileState) : () -> Unit {

    override fun invoke() {
        state.stopPlayingAudio()
        state.showErrorContent("声音格式不支持编辑", false)
    }

}
