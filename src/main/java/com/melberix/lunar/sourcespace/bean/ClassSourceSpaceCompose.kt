/*
 * Bundles class video items, dynamics, course rank response and teacher message with code and
 * error fields; every property is a nullable var defaulting to null, so any part may be absent or
 * filled later.
 */
package com.melberix.lunar.sourcespace.bean

import com.melberix.lunar.bean.EcTeacherMsg

data class ClassSourceSpaceCompose(
    var classVideoWorkItemList: ArrayList<ClassVideoWorkItem>? = null,
    var classDynamicList: ClassDynamicList? = null,
    var courseRankListResponse: CourseRankListResponse? = null,
    var ecTeacherMsg: EcTeacherMsg? = null,
    var code_stars: String? = null,
    var code: String? = null,
    var error_code: String? = null,
    var error_message: String? = null
)
