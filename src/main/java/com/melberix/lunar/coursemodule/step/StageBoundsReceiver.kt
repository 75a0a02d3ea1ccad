/*
 * Forwards each received stage Rect to both the study partner manager and the contact view,
 * skipping either when null.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect

class StageBoundsReceiver(
    private val fragment: CSKNFragment
) : (Rect) -> Unit {
    override fun invoke(it: Rect) {
        fragment.studyPartnerManager?.onReceiveStageBounds(it)
        fragment.contactView?.onReceiveStageRect(it)
    }
}
