/*
 * A video view that replays when start is called after playback has ended (state 5). seekTo moves
 * the player only when playback is active; otherwise it just records the position.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import cn.melberix.mediaplayer.core.player.CMVideoView

/**
 * des：播放结束后start会重新播放；未进入播放状态时seek只记录位置
 */
internal class IMVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CMVideoView(context, attrs, defStyleAttr) {

    override fun start() {
        if (isInCompleteState()) {
            // start() in the completed state goes through replay(true) instead of the normal
            // start.
            replay(true)
        } else {
            super.start()
        }
    }

    override fun seekTo(msec: Long) {
        if (isInPlaybackState()) {
            // The player is called only in a playback state.
            mMediaPlayer.seekTo(msec)
        } else {
            // Outside playback only the stored position changes; no player call is made.
            mCurrentPosition = msec
        }

    }

    // 5: 播放结束状态
    override fun isInCompleteState(): Boolean {
        return mCurrentPlayState == 5
    }

}
