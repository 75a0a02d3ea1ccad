/*
 * Turns event geometry, given as fractions of the video, into absolute rectangles inside the
 * video's on-screen RectF. Width and height scale the video size, and x and y scale it into an
 * offset from the video's left and top. buildClickRectF yields one hit area, while buildSlideRectF
 * yields a start rectangle plus an optional end rectangle of the same size.
 */
package com.melberix.interact_video.utils

import android.graphics.RectF
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean

/**
 * description : 工具类
 */
object InteractVideoUtils {

    fun buildClickRectF(
        videoRectF: RectF,
        sizeBean: EventSizeBean?,
        posBean: EventPosBean?
    ): RectF {
        val eventRectF = RectF()
        // A null size bean or field falls back to 1, the full video size, and a null position
        // falls back to 1, an offset of the full width or height.
        val eventWidth = videoRectF.width() * (sizeBean?.width?.toFloat() ?: 1f)
        val eventHeight = videoRectF.height() * (sizeBean?.height?.toFloat() ?: 1f)
        val left = calcRectFLeftOrTop(videoRectF.width(), posBean?.x?.toFloat() ?: 1f)
        val top = calcRectFLeftOrTop(videoRectF.height(), posBean?.y?.toFloat() ?: 1f)
        // Example: a video with left 100 and width 800, with width 0.25 and x 0.5, gives left 100
        // + 400 = 500 and right 500 + 200 = 700.
        eventRectF.set(
            videoRectF.left + left,
            videoRectF.top + top,
            videoRectF.left + (left + eventWidth),
            videoRectF.top + (top + eventHeight)
        )
        return eventRectF
    }

    fun buildSlideRectF(
        videoRectF: RectF,
        sizeBean: EventSizeBean,
        startPosBean: EventPosBean,
        endPosBean: EventPosBean?
    ): Pair<RectF, RectF?> {
        val eventWidth = videoRectF.width() * sizeBean.width.toFloat()
        val eventHeight = videoRectF.height() * sizeBean.height.toFloat()
        val eventRectFStart = RectF()
        val left =
            calcRectFLeftOrTop(videoRectF.width(), startPosBean.x.toFloat())
        val top = calcRectFLeftOrTop(videoRectF.height(), startPosBean.y.toFloat())
        eventRectFStart.set(
            videoRectF.left + left,
            videoRectF.top + top,
            videoRectF.left + (left + eventWidth),
            videoRectF.top + (top + eventHeight)
        )
        if (endPosBean == null) {
            return Pair(eventRectFStart, null)
        } else {
            val eventRectFEnd = RectF()
            // Null end coordinates fall back to 0, the video's top-left corner, unlike the 1 used
            // in buildClickRectF.
            val endLeft =
                calcRectFLeftOrTop(videoRectF.width(), endPosBean.x?.toFloat() ?: 0f)
            val endTop = calcRectFLeftOrTop(videoRectF.height(), endPosBean.y?.toFloat() ?: 0f)
            eventRectFEnd.set(
                videoRectF.left + endLeft,
                videoRectF.top + endTop,
                videoRectF.left + (endLeft + eventWidth),
                videoRectF.top + (endTop + eventHeight)
            )
            return Pair(
                eventRectFStart,
                eventRectFEnd
            )
        }
    }

    fun calcRectFLeftOrTop(value: Float, percent: Float): Float {
        return value * percent
    }


}
