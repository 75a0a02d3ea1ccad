/*
 * Builds a text bubble for a guide overlay. getView places a FontTextView, with imgRes as
 * background and contentText at 14dip in a fixed color, inside a FrameLayout with left padding, or
 * returns null without an inflater. The other overrides report direction as the anchor, a fixed
 * fit position, zero horizontal offset and vMarginTop as the vertical offset.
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
 * 通用指引，返回TextView
 */
class TextViewGuideComponent(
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
        // The text view gets no padding of its own, so its background fits the text bounds
        // directly.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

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
