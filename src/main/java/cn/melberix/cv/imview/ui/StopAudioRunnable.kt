/*
 * Notifies the list's audio callback of a stop, if one is set, then stops the view's audio
 * animator.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class StopAudioRunnable(
    private val thisRunOnUiThread: Any,
    private val imView: CvIMView
) : Runnable {
    override fun run() {
        (thisRunOnUiThread as ImViewMsgLayoutBinding).rvImList.audioPlayCallback?.onStop()
        imView.stopAudioAnimator()
    }
}
