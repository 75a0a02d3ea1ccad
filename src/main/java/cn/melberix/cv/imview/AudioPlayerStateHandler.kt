/*
 * Ends audio message playback: it stops the view's audio animation, telling it whether the state
 * was ERROR, then forwards the entity and state to the registered callback, and last releases
 * audio focus for that entity.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.util.IMAudioFocusHelper

/**
 * @Description 音频播放器播放状态处理器
 * 
 */
internal object AudioPlayerStateHandler : (PlayerHelper.PlayEntity?, PlayerHelper.PlayState) -> Unit {
    
    override fun invoke(entity: PlayerHelper.PlayEntity?, state: PlayerHelper.PlayState) {
        val isError = state == PlayerHelper.PlayState.ERROR
        // When no view is registered or the reference returns null, only this step is skipped; the
        // callback and focus release still run.
        CvIMManager.imViewRef?.get()?.stopAudioAnimator(entity, isError)
        CvIMManager.playStateCallback?.invoke(entity, state)
        IMAudioFocusHelper.stopAudioMsgPlayFocus(entity)
    }
}
