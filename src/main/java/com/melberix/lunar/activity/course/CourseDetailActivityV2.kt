/*
 * Phone variant of the course detail screen: it builds its detail page with CourseDetailFragmentV2
 * and inflates the phone layout, and the shared base activity does the rest.
 */
package com.melberix.lunar.activity.course

import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.fragment.course.CourseDetailFragmentV2

class CourseDetailActivityV2 : BaseCourseDetailActivityV2() {

    /**
     * Gets the page source and the current loading state and hands both to the fragment factory.
     */
    override fun obtainCourseDetailFragment(
        mPageFrom: String,
        currentState: CourseLoadingState
    ): CourseDetailFragmentV2 =
        CourseDetailFragmentV2.instance(mPageFrom, currentState)

    override fun contentViewId(): Int = R.layout.activity_icourse_detail_v2
}
