/*
 * Handles a tap on a key-point view on the progress bar. It reads the point's VideoState from the
 * view tag, reports the click with the current step's parameters, cancels the owner's auto-hide
 * countdown and asks the owner to show step cards anchored on that point.
 */
package com.melberix.lunar.coursemodule.component

import android.view.View
import android.widget.ImageView
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.video.reportClickKeyCardPoint
import com.melberix.lunar.util.sensors.SensorsCustomReport370

class CSVideoKeyPointClick(
    private val point: ImageView,
    private val owner: CSVideoControlViewV2
) : (View) -> Unit {
    override fun invoke(it: View) {
        //点击视频卡
        val pointStep = point.tag as VideoState
        var params: HashMap<String, String>? = null
        owner.iVideoStepHelper?.apply {
            params = getReportParams(owner.mCurrentStep?.currentStepData)
        }
        SensorsCustomReport370.clickCourseKeyPoint(
            map = params,
            state = pointStep
        )
        reportClickKeyCardPoint(owner.context, params, pointStep)

        //添加步骤卡
        owner.stopCountDownVisible()
        owner.createStepCard(pointStep, point)
    }
}
