/*
 * Hosts whiteboard views as a frame layout and adds a bottom-end control strip with a page
 * indicator and previous/next buttons. It keeps a list of whiteboard views and a current page
 * index, and reports the current whiteboard through the callback interface. While attached to a
 * window it registers itself with the live room service, if one exists, and unregisters on detach.
 */
package com.melberix.lunar.livemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melberix.lunar.livemodule.controller.LiveManager

class LiveWhiteboardWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ILiveWhiteboardViewCallback {
    private var tvIndicator: TextView? = null

    private val mWhiteboardList = mutableListOf<View>()
    /**
     * -1 means no page is selected; getCurWhiteboard() then returns null.
     */
    private var mCurrentPage = -1

    override fun onFinishInflate() {
        super.onFinishInflate()

        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.END or Gravity.BOTTOM

        val root = View.inflate(context, R.layout.live_layout_window_whiteboard, null)
        addView(root, params)
        tvIndicator = root.findViewById(R.id.tv_indicator)

        root.findViewById<ImageView>(R.id.iv_pre).setOnClickListener {
            // Stepping back from page 0 would give -1, so the index only changes when the result
            // stays non-negative.
            var newPage = mCurrentPage - 1
            if (newPage >= 0) {
                mCurrentPage = newPage
            }
        }

        root.findViewById<ImageView>(R.id.iv_next).setOnClickListener {
        }
    }

    override fun getCurWhiteboard(): View? {
        val wbCount = mWhiteboardList.size
        // Any index outside the list, including the initial -1 or an empty list, yields null
        // instead of throwing.
        return if (mCurrentPage in 0 until wbCount) {
            mWhiteboardList[mCurrentPage]
        } else {
            null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveManager.roomService?.addCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveManager.roomService?.removeCallback(this)
    }
}
