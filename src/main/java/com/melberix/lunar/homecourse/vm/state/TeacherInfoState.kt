/*
 * Holds the non-null teacher card fields filled by the course list mapper, with missing values
 * defaulted.
 */
package com.melberix.lunar.homecourse.vm.state

data class TeacherInfoState(
    val teacherId: Long,
    val nickName: String,
    val posterUrl: String,
    val qrcodeUrl: String,
    val wasAdd: Boolean,
    val jumpUrl: String,
    val termCountDown: Int,
    val packageName: String,
    val avatarUrl: String,
)
