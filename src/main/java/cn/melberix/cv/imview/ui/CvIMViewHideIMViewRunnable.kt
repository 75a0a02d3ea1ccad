/*
 * Hides the chat view. It first clears the shown flag and stops audio, then plays outAnim if one
 * is set, or removes the view at once if not.
 */
package cn.melberix.cv.imview.ui

import cn.melberix.cv.imview.databinding.ImViewMsgLayoutBinding

class CvIMViewHideIMViewRunnable(
    private val binding: ImViewMsgLayoutBinding,
    private val view: CvIMView,
) : Runnable {
    override fun run() {
        view.imViewIsShow = false
        view.stopAudio()
        if (view.outAnim != null) {
            view.startAnimation(view.outAnim)
        } else {
            view.removeView()
        }
    }
}
