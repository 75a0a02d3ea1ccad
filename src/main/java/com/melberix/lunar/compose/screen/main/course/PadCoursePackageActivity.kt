/*
 * Hosts the pad course-package page as the whole compose content of the activity.
 */
package com.melberix.lunar.compose.screen.main.course

import androidx.compose.runtime.Composable
import com.melberix.lunar.compose.activity.BaseComposeActivity
import com.melberix.lunar.compose.screen.main.course.component.CoursePackagePadPage

/**
 * 平板端课程（课包列表）页面，由 CoursePackageRouter 打开
 */
class PadCoursePackageActivity : BaseComposeActivity() {

    /**
     * Returns true for the base class's darkStatus hook.
     */
    override fun darkStatus(): Boolean = true

    @Composable
    override fun ComposeContent() {
        CoursePackagePadPage()
    }
}
