/*
 * An overlay control component that receives play and player states through IControlComponent. It
 * is hidden from creation and comes to the front only at play state 5, offering a replay button
 * and a full-screen toggle. Any other play state hides it. The full-screen button shows when the
 * wrapper reports full screen or the player state is 11, and stays hidden while
 * isShowBackButton(false) is in effect.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.R
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.databinding.CmplayerLayoutCompleteViewBinding

/**
 * Shown when playback completes (state 5): replay, and leaving full screen.
 */
open class CompleteView(context: Context) : FrameLayout(context), IControlComponent, View.OnClickListener {

    private val binding = CmplayerLayoutCompleteViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until attach, so clicks before then do nothing.
     */
    protected var mControlWrapper: ControlWrapper? = null
    private var mIsShowBackButton = true

    init {
        visibility = GONE
        binding.cmplayerIvReplay.setOnClickListener(this)
        binding.stopFullscreen.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cmplayer_iv_replay -> mControlWrapper?.replay(true)
            R.id.stop_fullscreen -> mControlWrapper?.toggleFullScreen()
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        if (playState == 5) {
            visibility = VISIBLE
            bringToFront()
            // A missing wrapper counts as not in full screen, so the button stays hidden.
            binding.stopFullscreen.visibility =
                if (mControlWrapper?.isFullScreen() == true && mIsShowBackButton) VISIBLE else GONE
        } else {
            visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // Any player state other than 11 hides the button, even while the view itself is visible.
        binding.stopFullscreen.visibility =
            if (playerState == 11 && mIsShowBackButton) VISIBLE else GONE
    }

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    override fun isShowBackButton(isShowBackButton: Boolean) {
        mIsShowBackButton = isShowBackButton
        // Hides the button at once. Passing true does not show it until the next state change.
        if (!isShowBackButton) binding.stopFullscreen.visibility = GONE
    }
}
