/*
 * Plain holder of curriculum counts, flags, chapters and teacher details, in which every field is
 * nullable and defaults to null.
 */
package com.melberix.lunar.bean

/**
 * With every parameter defaulted, CurriculumData() builds an all-null instance.
 */
data class CurriculumData(
    val showVideoWorkFlag: Boolean? = null,
    val showReviewFlag: Boolean? = null,
    val chapters: List<Chapter>? = null,
    val teacherAvatarUrl: String? = null,
    val teacherNickName: String? = null,
    val courseNum: Int? = null,
    val finishNum: Int? = null,
    val allVideoWorkNum: Int? = null,
    val videoWorkNum: Int? = null,
    val reviewNum: Int? = null,
    val allReviewNum: Int? = null,
    val hideUnlockTime: Boolean? = null,
)
