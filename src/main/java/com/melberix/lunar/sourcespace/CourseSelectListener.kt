/*
 * Handles a course picked in the selector popup. It logs the id, records it in the activity's view
 * model, reloads that course's data and then closes the popup.
 */
package com.melberix.lunar.sourcespace

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.sourcespace.view.SsSelectorPopup

class CourseSelectListener(private val activity: SourceSpaceActivity) :
    SsSelectorPopup.ICourseSelectListener {
    override fun onSelected(courseId: Long) {
        MLog.d("SourceSpaceActivity", "courseId = $courseId")
        activity.mViewModel.updateCourseSelectedList(courseId)
        activity.onRefreshCourseData(courseId)
        activity.selectorPopup.dismiss()
    }
}
