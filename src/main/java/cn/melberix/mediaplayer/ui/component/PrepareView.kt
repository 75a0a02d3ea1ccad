/*
 * The pre-playback overlay, whose inner views follow play-state changes. Play state 0 shows the
 * cover and start button. State 1 replaces the start button with a loading view chosen by
 * isNewStyle. State 8 shows a network warning whose button allows mobile-network playback and
 * starts it. Play states -1 and 2 to 7 hide the whole view. The start button, the optional
 * tap-anywhere start and the full-screen toggle all go through the attached wrapper.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.player.VideoViewManager
import cn.melberix.mediaplayer.databinding.CmplayerLayoutPrepareViewBinding

/**
 * Shown before playback: the cover and a start button while idle, a loading view while preparing
 * (the one with network speed when isNewStyle), and a mobile-network warning when start was held
 * back (state 8).
 */
open class PrepareView @JvmOverloads constructor(
    context: Context,
    private val isNewStyle: Boolean = false
) : FrameLayout(context), IControlComponent {

    private val binding = CmplayerLayoutPrepareViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null
    private var mIsShowBackButton = true

    /**
     * JvmField makes these public Java fields rather than getters. Both point into the inflated
     * binding.
     */
    @JvmField
    val mThumb: ImageView = binding.cmplayerThumb

    @JvmField
    val mStartPlay: ImageView = binding.cmplayerStartPlay

    init {
        binding.cmplayerStatusBtn.setOnClickListener {
            binding.netWarningLayout.visibility = GONE
            // The flag is set on VideoViewManager.instance(), not on this view, before start is
            // requested.
            VideoViewManager.instance().setPlayOnMobileNetwork(true)
            mControlWrapper?.start()
        }
        binding.stopFullscreen.setOnClickListener {
            mControlWrapper?.toggleFullScreen()
        }
    }

    /**
     * A tap anywhere on the view starts playback.
     */
    fun setClickStart() {
        // Replaces any click listener on the whole view, and does nothing before attach.
        setOnClickListener { mControlWrapper?.start() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
        // The start button is bound only here, so before attach tapping it does nothing.
        mStartPlay.setOnClickListener { controlWrapper.start() }
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            1 -> {
                bringToFront()
                visibility = VISIBLE
                mStartPlay.visibility = GONE
                binding.netWarningLayout.visibility = GONE
                // Only one loading view is made visible, and the other keeps its previous state.
                // States 0 and 8 hide both.
                if (isNewStyle) {
                    binding.cmplayerLoadingWithSpeed.visibility = VISIBLE
                } else {
                    binding.cmplayerLoading.visibility = VISIBLE
                }
            }
            -1, 2, 3, 4, 5, 6, 7 -> visibility = GONE
            0 -> {
                visibility = VISIBLE
                bringToFront()
                binding.netWarningLayout.visibility = GONE
                binding.cmplayerLoading.visibility = GONE
                binding.cmplayerLoadingWithSpeed.visibility = GONE
                mStartPlay.visibility = VISIBLE
                // The cover is made visible only here. No state in this class hides it.
                mThumb.visibility = VISIBLE
            }
            8 -> {
                visibility = VISIBLE
                bringToFront()
                mStartPlay.visibility = GONE
                binding.cmplayerLoading.visibility = GONE
                binding.cmplayerLoadingWithSpeed.visibility = GONE
                binding.netWarningLayout.visibility = VISIBLE
                // Raised within this FrameLayout so the warning sits above the cover.
                binding.netWarningLayout.bringToFront()
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // The back button shows only at player state 11, and only while back buttons are allowed.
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
