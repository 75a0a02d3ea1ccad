/*
 * A video controller that keeps its controls on screen once playback ends, which the code marks as
 * state 5. onPlayStateChanged stores each state, and hide() and onSingleTapConfirmed read it. In
 * state 5 automatic hiding is blocked, and a single tap toggles the controls instead.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cn.melberix.mediaplayer.ui.StandardVideoController

/**
 * des：播放结束状态下拦截隐藏，单击切换控制栏的显示与隐藏
 */
internal class IMPreviewVideoController @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : StandardVideoController(context, attrs, defStyleAttr) {

    /**
     * The last state given to onPlayStateChanged; 0 until the first call.
     */
    private var currentStatus = 0

    /**
     * Whether the controls are showing in state 5; it is set to true on entering that state.
     */
    private var isCompleteShowing: Boolean = true

    override fun onPlayStateChanged(playState: Int) {
        currentStatus = playState
        super.onPlayStateChanged(playState)
        // The loading indicator is hidden whatever the superclass did for this state.
        mLoadingProgress?.visibility = View.GONE

        when (playState) {
            // 播放结束
            5 -> {
                super.show()
                isCompleteShowing = true
            }

            // For state 1 the controls are hidden and shown again.
            1 -> {
                super.hide()
                super.show()
            }
            else -> {
            }
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return if (currentStatus == 5) {
            if (isCompleteShowing) {
                // super.hide() is called directly, because this class's own hide() ignores calls
                // in state 5.
                super.hide()
            } else {
                super.show()
            }
            isCompleteShowing = !isCompleteShowing
            // Returning true consumes the tap so the superclass does not handle it as well.
            true
        } else {
            super.onSingleTapConfirmed(e)
        }
    }

    override fun hide() {
        // Every hide() call, including ones from the superclass, does nothing in state 5.
        if (currentStatus != 5) {
            super.hide()
        }
    }
}
