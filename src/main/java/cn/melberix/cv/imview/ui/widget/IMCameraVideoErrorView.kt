/*
 * Covers the player with an error screen that stays hidden until the play state becomes -1, when
 * it is brought to the front and shown. States 0 and 3 hide it again, and other states leave it as
 * it is. The retry button hides the screen and asks the attached wrapper to replay(false). Touch
 * dispatch claims a gesture from the parent on down and releases it once the finger moves past the
 * touch slop, so taps stay here while larger moves can go back to the parent.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.util.click

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import com.melberix.utils.util.isPadDevice

import kotlin.math.abs

/**
 * 拍摄的视频预览 自定义播放错误界面
 */
class IMCameraVideoErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IControlComponent {

    private var mControlWrapper: ControlWrapper? = null
    private var mDownX = 0f
    private var mDownY = 0f

    init {
        this.visibility = View.GONE
        // Being clickable makes the screen consume touches, so they do not reach the player
        // underneath.
        isClickable = true
        LayoutInflater.from(context)
            .inflate(
                if (isPadDevice(context)) {
                    R.layout.im_view_camera_video_error_pad
                } else {
                    R.layout.im_view_camera_video_error
                }, this, true
            )
        setBackgroundColor(ContextCompat.getColor(context, R.color.im_color_0a002a))
        val retryView = findViewById<View>(R.id.tvStatusBtn)
        retryView?.click {
            // The screen is hidden before replay is requested; a later state 0 or 3 would hide it
            // anyway.
            visibility = View.GONE
            mControlWrapper?.replay(false)
        }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1 -> { // 播放错误
                // Bringing the screen to the front keeps it above sibling components in the
                // parent.
                bringToFront()
                visibility = View.VISIBLE
            }
            0, 3 -> visibility = View.GONE // 未开始或正在播放
            else -> {
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                // The parent stops intercepting so the rest of the gesture is delivered here.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val absDeltaX = abs(ev.x - mDownX)
                val absDeltaY = abs(ev.y - mDownY)
                // Movement on either axis beyond the slop returns the gesture to the parent; the
                // slop is read for this context on each move.
                if (absDeltaX > ViewConfiguration.get(context).scaledTouchSlop || absDeltaY > ViewConfiguration.get(
                        context
                    ).scaledTouchSlop
                ) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Events are always passed on to super, so child views such as the retry button still
        // receive them.
        return super.dispatchTouchEvent(ev)
    }
}
