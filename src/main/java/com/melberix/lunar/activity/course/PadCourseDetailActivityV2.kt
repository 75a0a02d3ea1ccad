/*
 * Tablet variant of the course detail screen: it builds its detail page with
 * PadCourseDetailFragmentV2 and inflates the pad layout, and the shared base activity does the
 * rest.
 */
package com.melberix.lunar.activity.course

import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.fragment.course.PadCourseDetailFragmentV2

class PadCourseDetailActivityV2 : BaseCourseDetailActivityV2() {

    /**
     * Gets the page source and the current loading state and hands both to the pad fragment
     * factory.
     */
    override fun obtainCourseDetailFragment(
        mPageFrom: String,
        currentState: CourseLoadingState
    ): PadCourseDetailFragmentV2 =
        PadCourseDetailFragmentV2.instance(mPageFrom, currentState)

    override fun contentViewId(): Int = R.layout.activity_icourse_detail_pad_v2
}
