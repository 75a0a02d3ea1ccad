/*
 * Shows a screen-share stream. On add, it becomes visible, runs a transition and starts playback
 * through LiveStreamView after 1800 ms. On removal of the same stream id, it cancels any pending
 * start, hides itself and stops playback. The pending start is held in one field, so a new add
 * replaces it and a removal or detach cancels it. It registers as the stream service's screen
 * callback while attached.
 */
package com.melberix.lunar.livemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.live.R
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveStreamBean
import com.melberix.lunar.util.setCorner

class LiveScreenStreamView(context: Context, attributeSet: AttributeSet?) :
    LiveStreamView(context, attributeSet),
    ILiveStreamViewCallback {

    /**
     * dp16 is a float corner radius; dp2 is an integer pixel margin placed around streamView.
     */
    var dp16 = context.resources.getDimension(R.dimen.dp_16)
    var dp2 = context.resources.getDimensionPixelOffset(R.dimen.dp_2)

    private lateinit var mTransitionView: LiveTransitionView

    /**
     * Runs on the view's message queue after the delay, showing the placeholder background and the
     * stream surface and hiding the name and mic labels before playing.
     */
    inner class StartPlayRunnable(private val stream: LiveStreamBean) : Runnable {
        override fun run() {
            setBackgroundResource(R.drawable.fl_live_screen_place_holder_bg)
            streamView.visibility = View.VISIBLE
            tvStreamName.visibility = View.GONE
            ivStreamMic.visibility = View.GONE
            startPlayStream(stream)
        }
    }

    private var mStartPlayRunnable: StartPlayRunnable? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTransitionView = LiveTransitionView(context)
        mTransitionView.visibility = GONE
        addView(
            mTransitionView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        )
        visibility = View.GONE
        View.inflate(context, R.layout.fl_live_screen_local_stream, this)

        mTransitionView.setCorner(dp16)

        (streamView.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                dp2,
                dp2,
                dp2,
                dp2
            )
        }
    }

    override fun onStreamAdd(stream: LiveStreamBean) {
        // INVISIBLE keeps the surface laid out but unseen during the transition; StartPlayRunnable
        // makes it visible.
        streamView.visibility = View.INVISIBLE
        streamView.setCorner(dp16)
        visibility = View.VISIBLE

        mTransitionView.enter()

        this.stream = stream

        // Cancelling first means a second add within 1800 ms restarts the delay, so only the
        // latest stream starts.
        removeStartPlayCallback()
        mStartPlayRunnable = StartPlayRunnable(stream).apply {
            postDelayed(
                this,
                1800
            )
        }
    }

    override fun onStreamRemove(stream: LiveStreamBean) {
        // Removals for a different stream id are ignored.
        if (stream.streamId == this.stream?.streamId) {
            removeStartPlayCallback()
            visibility = View.GONE
            stopPlayStream(stream)
            setBackgroundResource(0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveManager.streamService?.let {
            it.setScreenStreamCallback(this)
        }
    }

    private fun removeStartPlayCallback() {
        mStartPlayRunnable?.apply {
            removeCallbacks(this)
        }
        mStartPlayRunnable = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeStartPlayCallback()

        LiveManager.streamService?.let {
            it.setScreenStreamCallback(null)
        }
    }
}
