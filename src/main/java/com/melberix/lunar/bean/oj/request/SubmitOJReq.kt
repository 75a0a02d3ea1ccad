/*
 * Bundles an answer with its identifiers, time taken and an Int correctness flag; both Boolean
 * flags default to false.
 */
package com.melberix.lunar.bean.oj.request

import com.melberix.lunar.bean.NoProguard

/**
 * ojResult is nullable and defaults to null, so callers may omit it.
 */
data class SubmitOJReq(
    // 课程id
    val courseId: Long,
    // 环节id
    val linkId: Long,
    // 步骤id
    val stepId: String,
    // 题目id
    val questionId: Long,
    val termId: String,
    // 答案
    val answer: String,
    // 做题用时
    val completedTime: Long,
    // 是否正确
    val isRight: Int,
    val needDecode: Boolean = false,
    val ojResult: Map<String, Any>? = null,
    // 是否更新工具内的得分
    val isUpdateToolsScore: Boolean = false
) : NoProguard
