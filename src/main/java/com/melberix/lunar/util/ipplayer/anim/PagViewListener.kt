/*
 * Passes the PAGView's end event to its owning PagAnimPlayer as a NormalEnd finish; the other
 * callbacks do nothing.
 */
package com.melberix.lunar.util.ipplayer.anim

import com.melberix.lunar.util.ipplayer.base.FinishReason
import org.libpag.PAGView

class PagViewListener(private val player: PagAnimPlayer) : PAGView.PAGViewListener {
    override fun onAnimationStart(pagView: PAGView?) {

    }

    override fun onAnimationEnd(pagView: PAGView?) {
        // The guard reports an end only once and ignores ends that arrive after the player has
        // stopped.
        if (!player.isPlaying) return
        player.isPlaying = false
        // 播放完毕，自然结束
        player.callOnFinish(FinishReason.NormalEnd)
    }

    override fun onAnimationCancel(pagView: PAGView?) {

    }

    override fun onAnimationRepeat(pagView: PAGView?) {

    }

    override fun onAnimationUpdate(pagView: PAGView?) {

    }

}
