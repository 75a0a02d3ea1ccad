/*
 * Shows an error overlay in a media player's control layer, driven by the play-state and
 * player-state codes that arrive through the IControlComponent callbacks. attach stores the
 * ControlWrapper. onPlayStateChanged later asks that wrapper for a render error and a play error
 * message, and the status button uses it to replay. Play state -1 raises the overlay and picks
 * either a render-error message with no button or a retry message with the button, while states 0
 * and 3 hide it. Button padding follows player states 10 and 11 or a host flag, and touch dispatch
 * keeps the parent from intercepting until the finger moves past the touch slop.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.databinding.TtViewTipVideoErrorBinding

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent

class TipVideoErrorView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IControlComponent {
    /**
     * Inflated with this view as parent while properties initialise, which runs before the init
     * block at the end of the class, so the status button exists when init sets its listener.
     */
    private var binding: TtViewTipVideoErrorBinding? =
        TtViewTipVideoErrorBinding.inflate(LayoutInflater.from(context), this)

    private var mControlWrapper: ControlWrapper? = null
    /**
     * Touch-down coordinates, kept from ACTION_DOWN so later ACTION_MOVE events can measure how
     * far the finger has travelled.
     */
    private var mDownX: Float = 0f
    private var mDownY: Float = 0f
    /**
     * When true, onPlayerStateChanged applies the large padding for every player state, including
     * 10, which would otherwise get the small padding.
     */
    private var mIShowLargeButton: Boolean = false

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {}

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1 -> {
                // Raised above sibling components so the overlay covers whatever else the
                // controller layer shows.
                bringToFront()
                visibility = VISIBLE
                //显示renderError原因的提示
                if (mControlWrapper != null && mControlWrapper!!.getRenderErrorThrowable() != null) {
                    binding?.tvMessage?.text = context.getString(R.string.tt_video_render_error)
                    binding?.tvStatusBtn?.visibility = GONE
                } else {//没有renderError时，显示播放错误提示
                    binding?.tvMessage?.text =
                        context.getString(R.string.tt_network_error_try_again_later)
                    binding?.tvStatusBtn?.visibility = VISIBLE
                }
                // Fires on every -1 state from either branch, passing the wrapper's play error
                // message, or null when no wrapper has been attached.
                onErrorViewShowListener?.onErrorViewShow(mControlWrapper?.getPlayErrorMessage())
            }
            0, 3 -> {
                visibility = GONE
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        // For any player state other than 10 or 11 with the flag off, neither branch runs and the
        // previous padding stays.
        if (playerState == 11 || mIShowLargeButton) {
            //大按钮
            binding?.tvStatusBtn?.setPadding(
                context.resources.getDimension(R.dimen.dp_62).toInt(),
                context.resources.getDimension(R.dimen.dp_13).toInt(),
                context.resources.getDimension(R.dimen.dp_62).toInt(),
                context.resources.getDimension(R.dimen.dp_13).toInt()
            )
        } else if (playerState == 10) {
            //小按钮
            binding?.tvStatusBtn?.setPadding(
                context.resources.getDimension(R.dimen.dp_30).toInt(),
                context.resources.getDimension(R.dimen.dp_9).toInt(),
                context.resources.getDimension(R.dimen.dp_30).toInt(),
                context.resources.getDimension(R.dimen.dp_9).toInt()
            )
        }
    }

    /**
     * onErrorViewShow fires each time the overlay comes up; onRefreshBtnClick fires after the
     * button has hidden the overlay and requested a replay.
     */
    var onErrorViewShowListener: OnErrorViewShowListener? = null

    /**
     * Only stores the flag; existing padding changes at the next onPlayerStateChanged call.
     */
    fun setIsShowLargeErrorButton(isShowLargeButton: Boolean) {
        mIShowLargeButton = isShowLargeButton
    }

    interface OnErrorViewShowListener {
        fun onErrorViewShow(message: String?)
        fun onRefreshBtnClick()
    }


    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(locked: Boolean) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Blocking interception from touch-down keeps an enclosing parent from taking the
            // gesture before a tap on the button can complete.
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                //通知父级禁止拦截事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val gestureX: Float = Math.abs(ev.x - mDownX)
                val gestureY: Float = Math.abs(ev.y - mDownY)
                val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
                // Example: with a slop of 16 px, a 20 px horizontal drag counts as a scroll and
                // lets the parent intercept again, while a 5 px jitter keeps the gesture here.
                if (gestureX > touchSlop || gestureY > touchSlop) {
                    //通知父级允许拦截事件
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Normal dispatch still runs, so children such as the status button get the event; this
        // method only toggles the parent's interception.
        return super.dispatchTouchEvent(ev)
    }

    init {
        visibility = View.GONE
        // Being clickable lets the overlay consume taps, so they don't fall through to views
        // beneath it while it is shown.
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.tt_color_0a002a))

        // The overlay is hidden first, then replay is requested and the host notified; without an
        // attached wrapper only the hiding and the callback happen.
        binding?.tvStatusBtn?.setOnClickListener {
            visibility = GONE
            mControlWrapper?.replay(false)
            onErrorViewShowListener?.onRefreshBtnClick()
        }
    }
}
