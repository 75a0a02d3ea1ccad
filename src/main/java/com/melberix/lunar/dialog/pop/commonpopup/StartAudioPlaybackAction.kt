/*
 * Click handler that starts one popup's audio: it passes the popup held in the ref to the shared
 * stop routine, records this view in activeAudioPopups under that popup, then starts playback.
 */
package com.melberix.lunar.dialog.pop.commonpopup

import android.view.View
import cn.melberix.cv.popup.sample.CustomPopup
import kotlin.jvm.internal.Ref

class StartAudioPlaybackAction(
    private val res: Ref.ObjectRef<CustomPopup>,
    private val audioPopupView: CvAudioCenterPopupView,
    pdi: CvAudioCenterPopupView.PopupDisplayInterface
) : (View) -> Unit {
    override fun invoke(view: View) {
        CvAudioCenterPopupView.stopAllOtherAudioPopups(res.element)

        // If the ref holds no popup yet, nothing is recorded, but playback still starts.
        res.element?.let {
            CvAudioCenterPopupView.activeAudioPopups[it] = audioPopupView
        }

        this.audioPopupView.startAudioPlayback()
    }
}
