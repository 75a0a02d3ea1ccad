package com.melberix.lunar.coursemodule.utils

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.binioter.guideview.Component
import com.melberix.lunar.util.color
import com.melberix.lunar.view.FontTextView

        /**
         * Guide bubble: a fixed-size text view drawn on bgResId. The guideview library places it
         * next to the highlighted target using the anchor, fit position and offsets below.
         */
        class CppGuideComponent(
            private val guideWidth: Int,
            private val guideHeight: Int,
            private val guideXOffset: Int,
            private val guideYOffset: Int,
            @DrawableRes private val bgResId: Int,
            private val contentText: String,
            private val contentXOffset: Int,
            private val contentYOffset: Int
        ) : Component {


            override fun getView(inflater: LayoutInflater?): View? {
                // Returns null when there is no inflater or context, so no bubble is drawn.
                return inflater?.context?.let { context ->
                    FontTextView(context).apply {
                        layoutParams = FrameLayout.LayoutParams(guideWidth, guideHeight)
                        setBackgroundResource(bgResId)
                        setTextColor(color(com.melberix.lunar.R.color.cs_guide_tip_text))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                        text = contentText
                        gravity = Gravity.CENTER_VERTICAL
                        // Only left and top padding are set, so contentXOffset and contentYOffset
                        // shift the text inside the background image.
                        setPadding(contentXOffset, contentYOffset, 0, 0)
                    }
                }
            }

            override fun getAnchor(): Int = 3

            override fun getFitPosition(): Int = 32

            override fun getXOffset(): Int = guideXOffset

            override fun getYOffset(): Int = guideYOffset

        }
