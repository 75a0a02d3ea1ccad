/*
 * Click handler that stops this view's audio, then removes the popup held in the ref from the
 * shared activeAudioPopups map, undoing the entry made when playback started.
 */
package com.melberix.lunar.dialog.pop.commonpopup

import android.view.View
import cn.melberix.cv.popup.sample.CustomPopup
import kotlin.jvm.internal.Ref

class StopAudioPlaybackAction(
    private val audioPopupView: CvAudioCenterPopupView,
    private val res: Ref.ObjectRef<CustomPopup>,
    pdi: CvAudioCenterPopupView.PopupDisplayInterface
) : (View) -> Unit {

    override fun invoke(view: View) {
        this.audioPopupView.stopAudioPlayback()
        CvAudioCenterPopupView.activeAudioPopups.remove(res.element)
    }
}
