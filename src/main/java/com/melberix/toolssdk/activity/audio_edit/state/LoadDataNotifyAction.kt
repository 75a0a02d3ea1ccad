/*
 * Refreshes the state's dB SPL data with false and routes the outcome to LoadDataSuccessAction or
 * LoadDataErrorAction.
 */
package com.melberix.toolssdk.activity.audio_edit.state

internal class LoadDataNotifyAction(private val state: EditMusicFileState) : () -> Unit {

    override fun invoke() {
        state.notifyDbSPLDataChanged(false,
                success = LoadDataSuccessAction(state),
                error = LoadDataErrorAction(state))
    }

}
