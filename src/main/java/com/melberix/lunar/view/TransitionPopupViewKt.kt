/*
 * Finishes activities in the order getActivityList returns them, stopping at the first course
 * detail or main screen.
 */
@file:JvmName("TransitionPopupViewKt")

package com.melberix.lunar.view

import com.melberix.lunar.MainActivityV2
import com.melberix.lunar.MainPadActivity
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.utils.util.CuActivityUtils

/**
 * 依次结束列表中的页面，遇到课程详情页或首页时停止
 */
fun jumpToCourseDetailActivity() {
    // A null list does nothing.
    CuActivityUtils.getActivityList()?.forEach {
        // The return leaves the whole function, so the match and every activity after it stay
        // open.
        if (it is BaseCourseDetailActivityV2 || it is MainActivityV2 || it is MainPadActivity || it is CourseDetailActivity) {
            // 找到目标页面，可以结束
            return
        } else {
            it.finish()
        }
    }
}
