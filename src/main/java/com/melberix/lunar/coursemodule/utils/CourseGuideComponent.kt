/*
 * Supplies a guide-overlay component for the binioter guideview library. getView builds a
 * fixed-size text bubble, and the library places it using the offsets, anchor and fit value
 * returned here.
 */
package com.melberix.lunar.coursemodule.utils

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.binioter.guideview.Component
import com.melberix.lunar.coursemodule.R
import com.melberix.lunar.util.color
import com.melberix.lunar.view.FontTextView

/**
 * Description: 课程引导提示组件
 *
 */
open class CourseGuideComponent(
    private val guideWidth: Int,
    private val guideHeight: Int,
    private val guideXOffset: Int,
    private val guideYOffset: Int,
    @DrawableRes private val bgResId: Int,
    private val contentText: String,
    private val contentXOffset: Int,
    private val contentYOffset: Int,
) : Component {
    /**
     * Returns null without an inflater. Padding is symmetric: with contentXOffset 10 and
     * contentYOffset 6, text sits 10 px from the left and right edges and 6 px from the top and
     * bottom. Text is centered vertically only.
     */
    override fun getView(inflater: LayoutInflater?): View? {
        inflater ?: return null
        val textView = FontTextView(inflater.context)
        textView.layoutParams = ViewGroup.LayoutParams(guideWidth, guideHeight)
        textView.setBackgroundResource(bgResId)
        textView.setTextColor(color(R.color.l_color_FF666666))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        textView.text = contentText
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setPadding(contentXOffset, contentYOffset, contentXOffset, contentYOffset)
        return textView
    }

    override fun getXOffset(): Int {
        return guideXOffset
    }

    override fun getYOffset(): Int {
        return guideYOffset
    }

    /**
     * Anchor and fit are the same constants for every instance. The class is open, so a subclass
     * can override them.
     */
    override fun getAnchor(): Int {
        return 3
    }

    override fun getFitPosition(): Int {
        return 32
    }
}
