/*
 * Handles an upload timeout: the generating popup is always dismissed, but the toast and the
 * failed-edit log with the same message appear only if generation was not cancelled.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import com.melberix.toolssdk.func.logevent.AudioLogEventUtils
import com.melberix.toolssdk.view.toast.ToastUtil

internal class ConfirmMusicFileTimeoutCallback(val state: EditMusicFileState) : () -> Unit {

    override fun invoke() {
        state.activity.dismissGeneratingMusicPop()
        if (state.isGenerateCanceled) {
            return
        }
        ToastUtil.showTopCenterShortToast(state.activity, "上传超时，请检查网络", 0)

        AudioLogEventUtils.edit(isSuccess = false, exceptionMsg = "上传超时，请检查网络")
    }

}
