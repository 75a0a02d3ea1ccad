/*
 * Carries one submission outcome: a result kind, plus optional run time, memory use and judge
 * details that default to null.
 */
package com.melberix.lunar.bean.oj

data class OJSubmitResultBean(
    val resultType: ResultType,
    val runTimeMs: Long? = null,
    val runMemoryBytes: Long? = null,
    val ojOnlineJudgeResultBean: OJOnlineJudgeResultBean? = null
) {
    enum class ResultType {
        FAIL_GET_CODE,
        FAIL_SAVE_CODE,
        FAIL_ONLINE_JUDGE,
        FAIL_SUBMIT,
        SUCCESS_RIGHT,
        SUCCESS_WRONG
    }
}
