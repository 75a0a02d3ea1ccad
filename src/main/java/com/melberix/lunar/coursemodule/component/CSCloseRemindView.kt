/*
 * Shows or hides a reminder view on course actions: onInit inflates its layout into this
 * FrameLayout, and onReceiver switches the whole view between visible and gone, sending an
 * eye-shield statistic event each time it is shown.
 */
package com.melberix.lunar.coursemodule.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.sdk.stat.CmHelper

// 近视提示弹窗
class CSCloseRemindView(context: Context) : FrameLayout(context), ICourseComponent {

    override var courseLinkAnchor: ICourseLink? = null

    private var ivCloseRemind: ImageView? = null

    private var viewBg: View? = null

    /**
     * The layout is inflated with this as parent, so its children are attached directly to this
     * FrameLayout.
     */
    override fun onInit() {
        super.onInit()
        inflate(context, R.layout.layout_cs_close_remind, this)

        ivCloseRemind = findViewById(R.id.iv_close_remind)
        viewBg = findViewById(R.id.viewBg)
    }

    override val actions: List<CourseAction>
        get() = listOf(CourseAction.SHOW_CLOSE_REMIND, CourseAction.HIDE_CLOSE_REMIND)

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.SHOW_CLOSE_REMIND -> {
                visibility = VISIBLE
                // The event is sent on every SHOW action, even when the view is already visible,
                // so repeated shows are each counted.
                CmHelper.sendEyeShieldEvent(context, "distance_popup")
            }
            CourseAction.HIDE_CLOSE_REMIND -> {
                visibility = GONE
            }
            else -> {
            }
        }
    }

    override val view: View
        get() = this

    override val mLayer: CourseLayers
        get() = CourseLayers.STATE_LAYER

}
