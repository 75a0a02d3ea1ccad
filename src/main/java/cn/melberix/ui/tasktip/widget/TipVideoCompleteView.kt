/*
 * A dimmed overlay for the media player that holds a replay button. It stays hidden until the
 * player reports play state 5, then shows itself above its siblings. The player drives it through
 * IControlComponent callbacks once attach stores the ControlWrapper. Tapping replay only calls the
 * constructor's replayCallback, so the view itself does not touch the player. Any other play state
 * hides it again.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.databinding.TtViewTipVideoCompleteBinding
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

/**
 * replayCallback has no default and follows the defaulted parameters, so every generated
 * constructor needs it, and no plain (Context, AttributeSet) form exists.
 */
class TipVideoCompleteView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = 0,
    private val replayCallback: () -> Unit,
) : FrameLayout(context, attributeSet, defAttr), IControlComponent {

    private var binding: TtViewTipVideoCompleteBinding? = null
    private var mControlWrapper: ControlWrapper? = null

    init {
        visibility = GONE
        // Being clickable lets the overlay take touches, so taps do not fall through to the views
        // beneath it.
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.tt_black_trans_70))
        binding = TtViewTipVideoCompleteBinding.inflate(LayoutInflater.from(context), this)
        binding?.ivReplay?.setOnClickListener {
            replayCallback()
        }
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {

    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            5 -> {
                this.visibility = VISIBLE
                // bringToFront moves this view to the end of its parent's child order, so it draws
                // over the other controls.
                this.bringToFront()
            }
            else -> {
                this.visibility = GONE
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {

    }
}
