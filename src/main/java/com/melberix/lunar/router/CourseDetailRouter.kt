/*
 * Opens a course detail screen from a router URI, choosing CourseDetailActivity or
 * BaseCourseDetailActivityV2 by lesson type.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.activity.course.BaseCourseDetailActivityV2
import com.melberix.lunar.activity.course.CourseDetailActivity
import com.melberix.lunar.coursemodule.data.CourseDownloadRelativeBean
import com.melberix.lunar.routerErrorToast

/**
 *课程详情页
 */
class CourseDetailRouter : IRouter {

    /**
     * courseId is required. A missing termId, packageId or packageName each shows a toast and
     * falls back to "0". Numeric parameters are converted with toInt and toLong, which throw
     * NumberFormatException on non-numeric text.
     */
    override fun invoke(context: Context?, uri: Uri?) {
        if (context == null || uri == null) {
            return
        }
        val courseId = uri.getQueryParameter("courseId")
        if (courseId == null) {
            context.routerErrorToast("courseId is null")
            return
        }
        val otherCourseId = uri.getQueryParameter("otherCourseId") ?: ""
        val termId = uri.getQueryParameter("termId") ?: kotlin.run {
            context.routerErrorToast("termId is null")
            "0"
        }
        val packageId = uri.getQueryParameter("packageId") ?: kotlin.run {
            context.routerErrorToast("packageId is null")
            "0"
        }
        val packageName = uri.getQueryParameter("packageName") ?: kotlin.run {
            context.routerErrorToast("packageName is null")
            "0"
        }
        // A missing lessonType gives null and takes the else branch, like any value other than 1
        // or 2.
        val courseType = uri.getQueryParameter("lessonType")?.toInt()
        // Without a fragment, the literal string "null" is passed as relativeId.
        val relativeId = uri.fragment ?: "null"
        if (courseType == 1 || courseType == 2) {
            CourseDetailActivity.startActivity(
                context,
                courseId = courseId.toLong(),
                packageId = packageId.toLong(),
                termId = termId.toLong(),
                pageFrom = "router",
                pageName = packageName
            )
        } else {
            // The list holds the main course and, when otherCourseId is given, a second bean
            // sharing its term, package and name. For example, courseId=5&otherCourseId=7 yields
            // beans for 5 and 7.
            val list = arrayListOf<CourseDownloadRelativeBean>()
            list.add(
                CourseDownloadRelativeBean(
                    courseId = courseId.toLong(),
                    termId = termId.toLong(),
                    packageId = packageId.toLong(),
                    courseName = packageName
                )
            )
            if (otherCourseId.isNotEmpty()) {
                list.add(
                    CourseDownloadRelativeBean(
                        courseId = otherCourseId.toLong(),
                        termId = termId.toLong(),
                        packageId = packageId.toLong(),
                        courseName = packageName
                    )
                )
            }
            BaseCourseDetailActivityV2.launch(
                context,
                relativeId,
                list
            )
        }


    }

}
