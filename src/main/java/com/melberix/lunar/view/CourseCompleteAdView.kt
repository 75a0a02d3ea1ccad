/*
 * Shows a course-end ad card built from the m007 part of a CmAdData. The constructor inflates the
 * merge layout into this ConstraintLayout. setData fills in the image and texts and binds three
 * clicks: close removes the card from its parent, and the other two open a URL through router and
 * report an ad click with the COURSE_VIDEO_END position.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.cmadview.CmAdData
import com.melberix.cmadview.viewholder.AdBaseVH
import com.melberix.lunar.R
import com.melberix.lunar.router
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.shapeableui.shape.CvShapeTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CourseCompleteAdView constructor(context: Context) : ConstraintLayout(context) {

    /**
     * Views are looked up lazily after the init inflate; the nullable ones stay null if the id is
     * absent, and every use of them is a safe call. This id comes from the com.melberix.live
     * resources.
     */
    private val ivClose: ImageView? by lazy {
        findViewById(com.melberix.live.R.id.iv_close)
    }
    private val ivContent by lazy {
        findViewById<ImageView>(R.id.iv_content)
    }
    private val tvPackageName: TextView? by lazy {
        findViewById(R.id.tv_package_name)
    }
    private val tvPackageTime: TextView? by lazy {
        findViewById(R.id.tv_package_time)
    }
    private val tvCheckDetial: CvShapeTextView? by lazy {
        findViewById(R.id.tv_check_detail)
    }
    private val tvContactTeacher: CvShapeTextView? by lazy {
        findViewById(R.id.tv_contact_techer)
    }

    init {
        inflate(context, R.layout.merge_course_complete_ad, this)
    }

    /**
     * Calling it again replaces the listeners, binding them to the new data; a null m007 sets null
     * texts and passes null URLs to router.
     */
    fun setData(data: CmAdData) {
        ivClose?.setOnClickListener {
            (parent as? ViewGroup)?.removeView(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        GlideUtils.load(data.m007?.productIconUrl, ivContent)
        tvPackageName?.text = data.m007?.productName
        tvPackageTime?.text = data.m007?.characteristics
        tvCheckDetial?.setOnClickListener {
            router(context, data.m007?.jumpUrl)
            SensorsCustomReport.adClick(AdBaseVH.getReportMap(data,"查看详情", "COURSE_VIDEO_END"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        tvContactTeacher?.setOnClickListener {
            router(context, data.m007?.addTeacherUrl)
            // The report label depends on departFlag, with null counted as false.
            SensorsCustomReport.adClick(AdBaseVH.getReportMap(data,if(data.m007?.departFlag==true)"联系老师-弹窗" else "联系老师-微信", "COURSE_VIDEO_END"))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
