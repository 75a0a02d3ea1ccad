/*
 * Finishes a successful load: hides the download indicator, rechecks the four speed and volume
 * controls, and updates the current step's clip milliseconds.
 */
package com.melberix.toolssdk.activity.audio_edit.state

import com.melberix.toolssdk.utils.ExtLog

internal class LoadDataSuccessAction(private val state: EditMusicFileState) : () -> Unit {

    override fun invoke() {
        // A failure to set the duration is only logged, so the UI steps below still run.
        try {
            //初始化歌曲总时长
            state.initTotalDuration()
        } catch (e: Exception) {
            e.printStackTrace()
            ExtLog.dRecordLocal("设置音频文件异常:$e")
        }
        state.dismissMusicDownloading()
        state.checkFasterEnable()
        state.checkLowerEnable()
        state.checkLouderEnable()
        state.checkSofterEnable()
        state.updateCurrentStepMusicClipMs()
    }

}
