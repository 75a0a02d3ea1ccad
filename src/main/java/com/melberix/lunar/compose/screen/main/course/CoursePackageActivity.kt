/*
 * Hosts the phone course-package page as the whole compose content of the activity.
 */
package com.melberix.lunar.compose.screen.main.course

import androidx.compose.runtime.Composable
import com.melberix.lunar.compose.activity.BaseComposeActivity
import com.melberix.lunar.compose.screen.main.course.component.CoursePackagePhonePage

/**
 * 手机端课程（课包列表）页面，由 CoursePackageRouter 打开
 */
class CoursePackageActivity : BaseComposeActivity() {

    /**
     * Returns true for the base class's darkStatus hook.
     */
    override fun darkStatus(): Boolean = true

    @Composable
    override fun ComposeContent() {
        CoursePackagePhonePage()
    }
}
