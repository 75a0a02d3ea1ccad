/*
 * Holds three optional response objects together with a result code and error details in one
 * mutable holder.
 */
package com.melberix.lunar.homecourse.bean

import com.melberix.lunar.homecourse.bean.response.CoursePackageResponse
import com.melberix.lunar.homecourse.bean.response.FunctionAreaResponse
import com.melberix.lunar.homecourse.bean.response.HomeLiveResponse

/**
 * Every property is a nullable var that defaults to null, so an empty instance is valid and fields
 * can be filled in one at a time.
 */
data class HomeCourseComposeData(
    var liveData: HomeLiveResponse? = null,
    var functionAreaResponse: FunctionAreaResponse? = null,
    var coursePackageResponse: CoursePackageResponse? = null,
    var code: Int? = null,
    var errorCode: String? = null,
    var errorMessage: String? = null
)
