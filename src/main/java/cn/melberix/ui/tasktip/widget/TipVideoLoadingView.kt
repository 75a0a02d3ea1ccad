/*
 * Shows a loading overlay in the player's control layer, inflated into this ConstraintLayout at
 * construction. onPlayStateChanged shows it and raises it above its siblings for play states 1 and
 * 6.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.ui.tasktip.databinding.TtViewTipVideoLoadingBinding

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

class TipVideoLoadingView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IControlComponent {
    private lateinit var binding: TtViewTipVideoLoadingBinding
    private var mControlWrapper: ControlWrapper? = null

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {

    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onPlayStateChanged(playState: Int) {
        // Every state other than 1 and 6 maps to GONE, so any other state change removes the
        // overlay.
        visibility = when (playState) {
            1, 6 -> {
                bringToFront()
                VISIBLE
            }
            else -> {
                GONE
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {

    }

    override fun onLockStateChanged(locked: Boolean) {

    }

    init {
        // Inflating with this view as parent adds the loading layout's views directly to this
        // container.
        binding = TtViewTipVideoLoadingBinding.inflate(LayoutInflater.from(context), this)
    }
}
