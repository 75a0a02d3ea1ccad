/*
 * Immutable record of like-submission fields, where every id and type defaults to zero and isLike
 * defaults to true.
 */
package com.melberix.lunar.sourcespace.bean

data class SubmitLikeBean(
    val feedsId: Int = 0,
    val feedsClassId: Int = 0,
    val feedsTermId: Long = 0,
    val feedsUserId: Long = 0,
    val feedsCourseId: Long = 0,
    val feedsType: Int = 0,
    val clickType: Int = 0,
    val isLike: Boolean = true
)
