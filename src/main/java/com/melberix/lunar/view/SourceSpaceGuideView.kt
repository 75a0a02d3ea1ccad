/*
 * Describes one step of a guideview overlay: it inflates course_guider_get_soource with no parent
 * and returns fixed anchor, fit position and offset values.
 */
package com.melberix.lunar.view

import android.view.LayoutInflater
import android.view.View

import com.binioter.guideview.Component
import com.melberix.live.R

class SourceSpaceGuideView : Component {
    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getXOffset(): Int = 0

    override fun getYOffset(): Int = 4

    override fun getView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.course_guider_get_soource, null)
    }
}
