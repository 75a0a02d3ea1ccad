/*
 * Forwards audio play start and stop events to the shared player helper on CvIMManager.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.listener.IMAudioPlayCallback

class AudioPlayCallback : IMAudioPlayCallback {
    override fun onStart(playEntity: PlayerHelper.PlayEntity?) {
        // A null entity starts nothing.
        playEntity?.let { CvIMManager.playerHelper?.play(it) }
    }

    override fun onStop() {
        CvIMManager.playerHelper?.stop()
    }

}
