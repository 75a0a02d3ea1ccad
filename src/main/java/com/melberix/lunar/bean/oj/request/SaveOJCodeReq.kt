/*
 * Carries code text for one question; needDecode is true unless the caller passes false.
 */
package com.melberix.lunar.bean.oj.request

import com.melberix.lunar.bean.NoProguard

data class SaveOJCodeReq(
    val courseId: Long,
    val linkId: Long,
    val stepId: String,
    val questionId: Long,
    val code: String,
    val needDecode: Boolean = true
) : NoProguard
