/*
 * Builds the same kind of single-image guide component, but direction, width and height have
 * defaults, so a caller may pass only imgRes. The guide library gets fit position 32 and zero
 * offsets, and getView wraps the image in a LinearLayout.
 */
package com.melberix.lunar.pop.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.melberix.cv.imview.R

import com.binioter.guideview.Component
import com.melberix.lunar.util.dimen

class ImageViewGuideComponent(
    var imgRes: Int,
    var direction: Int = 2,
    var width: Int = R.dimen.dp_288,
    var height: Int = com.melberix.live.R.dimen.dp_88

) : Component {

    override fun getAnchor(): Int = direction

    override fun getFitPosition(): Int = 32

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 0

    override fun getView(inflater: LayoutInflater?): View? {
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
