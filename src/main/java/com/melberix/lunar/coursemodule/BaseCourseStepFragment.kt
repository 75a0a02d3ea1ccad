/*
 * Base fragment for course steps: it hands the ICourseStep contract to a CourseStepHelper and adds
 * analytics hooks. When a step comes to the front, it installs a callback that runs
 * checkCompleteLink on this fragment and fires it at once unless stepHasReport is already set.
 * Each other lifecycle override calls the Fragment superclass first, then reports the same event
 * to the Sensors Analytics FragmentTrackHelper.
 */
package com.melberix.lunar.coursemodule

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.http.model.TeacherResponse

import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.util.ClassBoardReportHelper
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class BaseCourseStepFragment private constructor(
    private val delegate: CourseStepHelper
) : Fragment(), ICourseStep by delegate {

    /**
     * Fragments are re-created through a no-argument constructor, so this one builds a fresh
     * CourseStepHelper for each instance.
     */
    constructor() : this(CourseStepHelper())

    override fun onStepShowInFront() {
        // The super<ICourseStep> form runs the interface's default body, not the delegate's
        // override.
        super<ICourseStep>.onStepShowInFront()
        // The callback is stored in the delegated property and captures this fragment, so the same
        // check can be run again through it.
        completeLinkCallback = {
            checkCompleteLink(this)
        }
        // Not reported yet: run the completion check right away
        if (!stepHasReport) {
            completeLinkCallback?.invoke()
        }

    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated( this, view, savedInstanceState);
    }

}
