package com.melberix.lunar.livemodule.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.melberix.lunar.R
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.LiveStreamBean

/**
 * The user window's stream wall: the on-stage student's stream (the stream service announces the
 * first user on stage and their removal). Its corners are rounded on the sides the window's
 * layout leaves open.
 */
class LiveStreamWallView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : LiveStreamView(context, attributeSet), ILiveStreamViewCallback {

    companion object {
        const val CORNER_TOP_LEFT = 1
        const val CORNER_TOP_RIGHT = 2
        const val CORNER_BOTTOM_LEFT = 4
        const val CORNER_BOTTOM_RIGHT = 8
    }

    private var cornerRadius = 0f
    private var corners = 0

    init {
        View.inflate(context, R.layout.live_stream_wall_view, this)
    }

    /**
     * Rounds the corners named in [cornerFlags] (a sum of the CORNER_ values, e.g. 15 for all,
     * 5 for the two left ones) with [radius] px; the others stay square.
     */
    fun setRoundRect(radius: Float, cornerFlags: Int) {
        cornerRadius = radius
        corners = cornerFlags
        clipToOutline = radius > 0f && cornerFlags != 0
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val r = cornerRadius.toInt()
                // Square corners are pushed outside the view so only the chosen ones are rounded.
                val left = if (corners and (CORNER_TOP_LEFT or CORNER_BOTTOM_LEFT) == 0) -r else 0
                val right = if (corners and (CORNER_TOP_RIGHT or CORNER_BOTTOM_RIGHT) == 0) view.width + r else view.width
                val top = if (corners and (CORNER_TOP_LEFT or CORNER_TOP_RIGHT) == 0) -r else 0
                val bottom = if (corners and (CORNER_BOTTOM_LEFT or CORNER_BOTTOM_RIGHT) == 0) view.height + r else view.height
                outline.setRoundRect(left, top, right, bottom, cornerRadius)
            }
        }
        invalidateOutline()
    }

    override fun onStreamAdd(stream: LiveStreamBean) {
        tvStreamName.text = stream.uid
        tvStreamName.visibility = View.VISIBLE
        startPlayStream(stream)
    }

    override fun onStreamRemove(stream: LiveStreamBean) {
        if (stream.streamId != this.stream?.streamId) return
        stopPlayStream(stream)
        tvStreamName.visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveManager.streamService?.setStreamCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveManager.streamService?.setStreamCallback(null)
    }
}
