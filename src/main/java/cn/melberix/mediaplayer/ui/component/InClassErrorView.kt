/*
 * Behaves as an error overlay like ErrorView, with its own layout and retry-button sizing that
 * follows the player state. At play state -1 it comes to the front, becomes visible and notifies
 * the optional listener. States 0 and 3 hide it. Tapping retry hides it, calls replay(false) and
 * then notifies the listener. Player state changes set the retry padding and show the full-screen
 * button at state 11 unless back buttons are turned off.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils
import cn.melberix.mediaplayer.databinding.CmplayerLayoutErrorViewInclassBinding

/**
 * The error overlay of class videos (state -1), with a retry button that is large in full screen,
 * or always when setIsshowLargeErrorButton(true).
 */
open class InClassErrorView(context: Context) : FrameLayout(context), IControlComponent {

    private val binding = CmplayerLayoutErrorViewInclassBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null
    private var mOnErrorViewShowListener: OnErrorViewShowListener? = null
    /**
     * Read only in onPlayerStateChanged, where it takes precedence over state 10.
     */
    private var mIsShowLargeButton = false
    private var mIsShowBackButton = true

    init {
        visibility = GONE
        binding.cmplayerStatusBtn.setOnClickListener {
            // Hides the view before replay(false) runs, and notifies the listener last.
            visibility = GONE
            mControlWrapper?.replay(false)
            mOnErrorViewShowListener?.onRefreshBtnClick()
        }
        binding.stopFullscreen.setOnClickListener { mControlWrapper?.toggleFullScreen() }
    }

    fun setOnErrorViewShowListener(listener: OnErrorViewShowListener?) {
        mOnErrorViewShowListener = listener
    }

    /**
     * Takes effect at the next player state change.
     */
    fun setIsshowLargeErrorButton(isShowLargeButton: Boolean) {
        mIsShowLargeButton = isShowLargeButton
    }

    interface OnErrorViewShowListener {
        fun onErrorViewShow()
        fun onRefreshBtnClick() {}
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1 -> {
                bringToFront()
                visibility = VISIBLE
                mOnErrorViewShowListener?.onErrorViewShow()
            }
            0, 3 -> visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // Uses large padding at state 11 or when the flag is set. At a density of 2, 62 dp and 13
        // dp become 124 px and 26 px.
        if (playerState == 11 || mIsShowLargeButton) {
            val h = PlayerUtils.dp2px(context, 62f)
            val v = PlayerUtils.dp2px(context, 13f)
            binding.cmplayerStatusBtn.setPadding(h, v, h, v)
        } else if (playerState == 10) {
            val h = PlayerUtils.dp2px(context, 30f)
            val v = PlayerUtils.dp2px(context, 9f)
            binding.cmplayerStatusBtn.setPadding(h, v, h, v)
        }
        // This runs for every player state, independently of the padding branch above.
        binding.stopFullscreen.visibility =
            if (playerState == 11 && mIsShowBackButton) VISIBLE else GONE
    }

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    override fun isShowBackButton(isShowBackButton: Boolean) {
        mIsShowBackButton = isShowBackButton
        // Hides the button at once. Passing true waits for the next player state change.
        if (!isShowBackButton) binding.stopFullscreen.visibility = GONE
    }
}
