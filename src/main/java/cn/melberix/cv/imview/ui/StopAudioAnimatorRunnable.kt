/*
 * Stops the list's audio animation for the given entry and shows a retry toast through the view
 * when playback failed.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding
import cn.melberix.cv.imview.helper.PlayerHelper

class StopAudioAnimatorRunnable(
    private val thisRunOnUiThread: Any,
    private val playEntity: PlayerHelper.PlayEntity,
    private val isPlayError: Boolean,
    private val imView: CvIMView,
) : Runnable {
    override fun run() {
        // 关闭动画
        (thisRunOnUiThread as ImViewMsgLayoutBinding).rvImList.stopAudioAnimator(playEntity)
        // Only failed playback gets the toast.
        if (this.isPlayError) {
            imView.showToast("语音播放失败，请重试")
        }
    }
}
