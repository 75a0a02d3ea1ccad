/*
 * Holds one course package record, with its term, teacher and order fields, as a serializable
 * value for kotlinx.serialization.
 */
package com.melberix.lunar.bean

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding still succeeds when any key is
 * absent from the input.
 */
@Serializable
data class CoursePackage(
    val packageId: Long? = null,
    val packageName: String? = null,
    val packageCoverUrl: String? = null,
    val packageTagV2: String? = null,
    val packageAttribute: Int? = null,
    val packageContentType: Int? = null,
    val packageBusinessType: Int? = null,
    val termId: Long? = null,
    val termBeginTime: Long? = null,
    val termEndTime: Long? = null,
    val termStatus: Int? = null,
    val teacherNickName: String? = null,
    val teacherAvatarUrl: String? = null,
    val hideTeacherInfo: Boolean? = null,
    val courseCount: Int? = null,
    val orderStatus: Int? = null
)
