/*
 * Builds a guide overlay component that shows one image, sized by width and height passed through
 * dimen(), inside a LinearLayout. The guide library takes the anchor from direction, uses fixed
 * fit position and offsets, then calls getView for the content.
 */
package com.melberix.lunar.pop.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.binioter.guideview.Component
import com.melberix.lunar.util.dimen

class CreationGuideView(
    var imgRes: Int,
    var direction: Int,
    var width: Int,
    var height: Int
) : Component {

    override fun getAnchor(): Int = direction

    override fun getFitPosition(): Int = 16

    override fun getXOffset(): Int =  20

    override fun getYOffset(): Int = 0

    override fun getView(inflater: LayoutInflater?): View? {
        // Without an inflater there is no context to build views from, so no view is returned.
        if (inflater != null) {
            val linearLayout = LinearLayout(inflater.context)
            val view = ImageView(inflater.context)
            val lp = LinearLayout.LayoutParams(width.dimen(), height.dimen())
            view.apply {
                layoutParams = lp
            }.setBackgroundResource(imgRes)
            linearLayout.addView(view)
            return linearLayout
        }
        return null
    }

}
