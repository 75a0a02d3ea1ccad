/*
 * An overlay that comes to the front at play state -1, notifies an optional
 * OnErrorViewShowListener, and offers a retry button and a full-screen toggle. It starts hidden,
 * hides itself when retry is tapped, and is hidden again by play states 0 and 3. Other play states
 * leave its visibility unchanged. Every action goes through the control wrapper given to attach,
 * and does nothing before attach.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.databinding.CmplayerLayoutErrorViewBinding

/**
 * Shown on a playback error (state -1) with a retry button; hidden again at idle and playing.
 */
open class ErrorView(context: Context) : FrameLayout(context), IControlComponent {

    private val binding = CmplayerLayoutErrorViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null
    private var mOnErrorViewShowListener: OnErrorViewShowListener? = null
    private var mIsShowBackButton = true

    init {
        visibility = GONE
        binding.cmplayerStatusBtn.setOnClickListener {
            // The view hides before replay(false) runs, and the listener is notified last.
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
     * The text shown above the retry button.
     */
    fun setMassage(message: String?) {
        // Sets the text shown above the retry button.
        binding.cmplayerMessage.text = message
    }

    interface OnErrorViewShowListener {
        fun onErrorViewShow()
        /**
         * Has an empty default body, so implementers only need onErrorViewShow.
         */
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
                // Called on every -1 state, so repeated errors notify repeatedly.
                mOnErrorViewShowListener?.onErrorViewShow()
            }
            // Other states keep the current visibility. For example, state 1 after -1 without a
            // retry tap leaves the overlay showing.
            0, 3 -> visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // The full-screen button shows only at player state 11, and only while back buttons are
        // allowed.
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
