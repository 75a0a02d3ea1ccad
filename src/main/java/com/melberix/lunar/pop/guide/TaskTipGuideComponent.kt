/*
 * Builds the bubble shown by a guide overlay. getView puts a FontTextView inside a FrameLayout
 * that adds left padding, and returns null when no inflater is passed. The FontTextView has imgRes
 * as its background, contentText at 14dip, a fixed color and fixed padding. The other overrides
 * give the guide library the anchor from direction, a fixed fit position, no horizontal offset and
 * vMarginTop as the vertical offset.
 */
package com.melberix.lunar.pop.guide

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.binioter.guideview.Component
import com.melberix.live.R
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView

/**
 * 课程实验室_任务指引气泡
 */
class TaskTipGuideComponent(
    val imgRes: Int,
    val contentText: String,
    val vHeight: Int,
    val vMarginTop: Int,
    val direction: Int = 3
) :
    Component {
    override fun getView(inflater: LayoutInflater?): View? {
        if (inflater == null) return null
        val container = FrameLayout(inflater.context)

        val tipText = FontTextView(container.context)
        tipText.setBackgroundResource(imgRes)
        tipText.setTextColor(R.color.colorFilterUnselected.color())
        tipText.text = contentText
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // The padding keeps the text inside the drawable area of the background image.
        tipText.setPadding(
            R.dimen.dp_22.dimen(), R.dimen.dp_19.dimen(),
            R.dimen.dp_22.dimen(), R.dimen.dp_19.dimen()
        )

        container.addView(tipText)
        //容器的内边距，和图片尖尖方向有关
        container.setPadding(R.dimen.dp_12.dimen(), 0, 0, 0)

        return container
    }

    override fun getAnchor(): Int {
        return direction
    }

    override fun getFitPosition(): Int {
        return 32
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return vMarginTop
    }

}
