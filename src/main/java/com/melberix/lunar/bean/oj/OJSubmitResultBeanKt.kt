/*
 * Sorts result types into failure, right answer or wrong answer, and each of the six types matches
 * exactly one of these three properties.
 */
@file:JvmName("OJSubmitResultBeanKt")

package com.melberix.lunar.bean.oj

/**
 * Builds a new four-item list on every access, so only the four FAIL types return true.
 */
val OJSubmitResultBean.ResultType.isFail get() = this in listOf(OJSubmitResultBean.ResultType.FAIL_GET_CODE, OJSubmitResultBean.ResultType.FAIL_SAVE_CODE, OJSubmitResultBean.ResultType.FAIL_ONLINE_JUDGE, OJSubmitResultBean.ResultType.FAIL_SUBMIT)

val OJSubmitResultBean.ResultType.isAnswerRight get() = this == OJSubmitResultBean.ResultType.SUCCESS_RIGHT

val OJSubmitResultBean.ResultType.isAnswerWrong get() = this == OJSubmitResultBean.ResultType.SUCCESS_WRONG
