/*
 * Immutable request data identifying one question by course, link, step and question.
 */
package com.melberix.lunar.bean.oj.request

import com.melberix.lunar.bean.NoProguard

data class GetOJCodeReq(
    val courseId: Long,
    val linkId: Long,
    val stepId: String,
    val questionId: Long
) : NoProguard
