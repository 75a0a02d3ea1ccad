/*
 * Shows the full-screen title bar and keeps its visibility in step with the controller. The bar is
 * made visible only by player state 11, by show requests while the wrapper reports full screen, or
 * by unlocking in full screen; it hides on locking and on play states -1, 0, 1, 2 and 5. The clock
 * text is set from the current time when the bar is shown, not updated while it stays up. A
 * battery receiver is registered when the view enters a window and unregistered when it leaves.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.databinding.CmplayerLayoutTitleViewBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The title bar of full screen: back, title, clock and battery level.
 */
class TitleView(context: Context) : FrameLayout(context), IControlComponent {

    private val binding = CmplayerLayoutTitleViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null
    /**
     * True while mBatteryReceiver is registered, so repeated attach or detach calls register and
     * unregister it only once.
     */
    private var mIsRegister = false

    private val mBatteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The level is turned into a percentage for the drawable level, e.g. level 45 of scale
            // 50 gives 90; a scale of 0 or below gives 0 instead of dividing by zero.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            binding.cmplayerIvBattery.drawable?.level = if (scale > 0) level * 100 / scale else 0
        }
    }

    init {
        visibility = GONE
        // The back button toggles full screen through the wrapper and does nothing before attach.
        binding.cmplayerBack.setOnClickListener { mControlWrapper?.toggleFullScreen() }
    }

    fun setTitle(title: String?) {
        binding.cmplayerTitle.text = title
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // Outside full screen, show and hide requests are ignored and the bar stays as it is.
        if (mControlWrapper?.isFullScreen() != true) return
        if (isVisible) {
            // Checking the current visibility avoids restarting the animation when the bar is
            // already in the requested state.
            if (visibility == GONE) {
                binding.cmplayerSysTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
                visibility = VISIBLE
                anim?.let { startAnimation(it) }
            }
        } else if (visibility == VISIBLE) {
            visibility = GONE
            anim?.let { startAnimation(it) }
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        if (playState == -1 || playState == 0 || playState == 1 || playState == 2 || playState == 5) {
            visibility = GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        if (playerState == 11) {
            // In state 11 the bar appears only if the controls are showing and not locked;
            // otherwise it waits for onVisibilityChanged or onLockStateChanged.
            if (mControlWrapper?.isShowing() == true && mControlWrapper?.isLocked() != true) {
                visibility = VISIBLE
                binding.cmplayerSysTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            }
            // The container's selected state follows state 11 whether or not the bar itself is
            // shown.
            binding.titleContainer.isSelected = true
        } else {
            visibility = GONE
            binding.titleContainer.isSelected = false
        }
    }

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {
        if (isLocked) {
            visibility = GONE
        } else if (mControlWrapper?.isFullScreen() == true) {
            visibility = VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!mIsRegister) {
            context.registerReceiver(mBatteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            mIsRegister = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mIsRegister) {
            context.unregisterReceiver(mBatteryReceiver)
            mIsRegister = false
        }
    }
}
