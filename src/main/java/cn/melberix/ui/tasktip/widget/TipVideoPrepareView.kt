/*
 * Covers the video area before playback with a thumbnail, a play icon and a background, and holds
 * an llNetWarning panel with a continue button. The host sets the thumbnail with
 * setPrepareThumbBitmap or setPrepareThumbUrl, both loaded by Glide over a grey placeholder.
 * onPlayStateChanged shows the cover for play state 0, shows the warning panel for state 8 and
 * hides the whole view for any other state. The continue button turns on mobile-network playback
 * and starts the wrapper stored by attach.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.ui.tasktip.databinding.TtViewTipVideoPrepareBinding

import com.bumptech.glide.Glide
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.player.VideoViewManager

class TipVideoPrepareView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {
    private var binding: TtViewTipVideoPrepareBinding? =
        TtViewTipVideoPrepareBinding.inflate(LayoutInflater.from(context), this)
    private var mControlWrapper: ControlWrapper? = null

    /**
     * Needed for XML inflation: the primary constructor has default arguments but no JVM
     * overloads, so without this the (Context, AttributeSet) signature would not exist.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * 设置封面
     * @param bitmap 视频封面图片
     */
    fun setPrepareThumbBitmap(bitmap: Bitmap?) {
        binding?.run {
            Glide.with(context).load(bitmap)
                .placeholder(android.R.color.darker_gray)
                .into(this.ivVideoThumb)
        }
    }

    fun setPrepareThumbUrl(url: String?) {
        binding?.run {
            Glide.with(context).load(url)
                .placeholder(android.R.color.darker_gray)
                .into(this.ivVideoThumb)
        }
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {

    }

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(locked: Boolean) {

    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            0 -> {
                binding?.run {
                    llNetWarning.visibility = GONE
                    // Inside run the receiver is the binding, which has no visibility or
                    // bringToFront, so these calls act on this FrameLayout itself.
                    visibility = VISIBLE
                    bringToFront()
                    ivPlay.visibility = View.VISIBLE
                    vVideoBg.visibility = View.VISIBLE
                    ivVideoThumb.visibility = VISIBLE
                }
            }
            8 -> {
                binding?.run {
                    visibility = VISIBLE
                    llNetWarning.visibility = VISIBLE
                    // Only the panel and the background change here; the thumbnail and play icon
                    // keep the visibility they last had.
                    llNetWarning.bringToFront()
                    vVideoBg.visibility = View.GONE
                }

            }
            else -> visibility = GONE
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun onPlayerStateChanged(playerState: Int) {

    }

    init {
        binding?.run {
            // Hides the warning, then sets the mobile-network flag on the shared VideoViewManager
            // instance, which is not scoped to this view, before asking the wrapper to start.
            tvContinuePlay.setOnClickListener {
                binding?.llNetWarning?.visibility = GONE
                VideoViewManager.instance().setPlayOnMobileNetwork(true)
                mControlWrapper?.start()
            }
        }
    }
}
