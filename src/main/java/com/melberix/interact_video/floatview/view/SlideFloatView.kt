/*
 * Builds a draggable image over the video. buildSlideRectF turns the size, start and end positions
 * into a pair of rects. The first rect sizes the image and is the placement rect handed to the
 * group. Both rects go to a ViewDragDispatcher that handles touches and reports to the listener.
 */
package com.melberix.interact_video.floatview.view

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.melberix.interact_video.R
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.IFloatView
import com.melberix.interact_video.interact.listener.MyDragListener
import com.melberix.interact_video.interact.listener.ViewDragDispatcher
import com.melberix.interact_video.utils.ImageLoaderConfig
import com.melberix.interact_video.utils.InteractVideoUtils

class SlideFloatView(
    private val videoRectF: RectF,
    private val picUrl: String,
    private val size: EventSizeBean,
    private val startPos: EventPosBean,
    private val endPos: EventPosBean?,
    private val mListener: MyDragListener
) : IFloatView {
    /**
     * Copied into the dispatcher when buildView runs, so it must be set before then; later changes
     * do not reach an already built view.
     */
    var dragItemsId: String = ""

    @SuppressLint("ClickableViewAccessibility")
    override fun buildView(inflater: LayoutInflater): View {
        val fvView = inflater.inflate(R.layout.layout_slide_fv, null)
        val sizeRectPair = InteractVideoUtils.buildSlideRectF(videoRectF, size, startPos, endPos)
        val fvIv = fvView.findViewById<ImageView>(R.id.iv_fv)
        val layoutParams = fvIv.layoutParams
        layoutParams.width = sizeRectPair.first.width().toInt()
        layoutParams.height = sizeRectPair.first.height().toInt()
        fvIv.layoutParams = layoutParams
        ImageLoaderConfig.get().loadImage(picUrl, fvIv)
        // A clickable view claims the touch stream, so move and up events keep arriving after the
        // down event.
        fvView.isClickable = true
        val dispatcher =
            ViewDragDispatcher(sizeRectPair.first, sizeRectPair.second, mListener)
        dispatcher.setDragItemsId(dragItemsId)
        fvView.setOnTouchListener(dispatcher)
        return fvView
    }

    override fun buildChildInfo(): FloatViewInfo {
        // Recomputed from the same inputs as buildView, so placement and size match.
        val sizeRectPair = InteractVideoUtils.buildSlideRectF(videoRectF, size, startPos, endPos)
        return FloatViewInfo(2L, sizeRectPair.first)
    }
}
