/*
 * Shows a still image over the player. When the play state becomes 4 it asks the attached
 * ControlWrapper for a screenshot and displays it; any other play state hides the view and drops
 * the bitmap. Nothing happens until attach has supplied the wrapper, and visibility, player-state,
 * progress and lock events are ignored.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.databinding.DkplayerLayoutScreenShotViewBinding

/**
 * Holds the last frame while the player is paused, so the picture stays when the surface is
 * rebuilt; hidden again when playback goes on.
 */
class ScreenShotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private val binding = DkplayerLayoutScreenShotViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null

    /**
     * Starts hidden so nothing covers the video until a screenshot has been taken.
     */
    init {
        visibility = GONE
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            4 -> {
                // Null when no wrapper is attached or no frame was returned; the view then keeps
                // whatever state it had.
                val shot = mControlWrapper?.doScreenShot()
                if (shot != null) {
                    binding.ivScreenShot.setImageBitmap(shot)
                    visibility = VISIBLE
                }
            }
            else -> {
                visibility = GONE
                // Clearing the image drops the view's reference to the bitmap so it is not held
                // while hidden.
                binding.ivScreenShot.setImageDrawable(null)
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
