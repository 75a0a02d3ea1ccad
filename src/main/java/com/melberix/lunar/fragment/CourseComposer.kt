/*
 * Combines two course-list responses and one live-course response into a single CourseCompose,
 * returned as a successful Retrofit Response. Each response whose HTTP code is not 200 copies its
 * status and parsed error code and message into the result. The bodies of all three responses are
 * stored whatever their status.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.bean.CourseBeanV3
import com.melberix.lunar.bean.CourseCompose
import com.melberix.lunar.bean.CourseLiveBean
import com.melberix.lunar.retro2.response.CommonSubcriber
import retrofit2.Response

internal val composeAction: (Response<CourseBeanV3>, Response<CourseBeanV3>, Response<CourseLiveBean>) -> Response<CourseCompose> =
    { recentCourseBean, otherCourseBean, courseLiveBean ->
        val courseCompose = CourseCompose()
        if (recentCourseBean.code() != 200) {
            courseCompose.code = recentCourseBean.code().toString()
            courseCompose.error_code = CommonSubcriber.getErrorCodeAndMsg(recentCourseBean.errorBody()).code
            courseCompose.error_message = CommonSubcriber.getErrorCodeAndMsg(recentCourseBean.errorBody()).message
        }
        if (otherCourseBean.code() != 200) {
            courseCompose.code = otherCourseBean.code().toString()
            courseCompose.error_code = CommonSubcriber.getErrorCodeAndMsg(otherCourseBean.errorBody()).code
            courseCompose.error_message = CommonSubcriber.getErrorCodeAndMsg(otherCourseBean.errorBody()).message
        }
        if (courseLiveBean.code() != 200) {
            courseCompose.code = courseLiveBean.code().toString()
            courseCompose.error_code = CommonSubcriber.getErrorCodeAndMsg(courseLiveBean.errorBody()).code
            courseCompose.error_message = CommonSubcriber.getErrorCodeAndMsg(courseLiveBean.errorBody()).message
        }

        courseCompose.recentCourseBean = recentCourseBean.body()
        courseCompose.otherCourseBean = otherCourseBean.body()
        courseCompose.courseLiveBean = courseLiveBean.body()

        Response.success(courseCompose)

    }
