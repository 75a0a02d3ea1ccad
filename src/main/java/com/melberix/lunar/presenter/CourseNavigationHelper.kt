package com.melberix.lunar.presenter

/**
 * A null or unrecognised status maps to 3, the same value as NOT_COMMIT.
 */
fun queryWorkStatus(str: String?): Int {
    return when (str) {
        "NOT_COMMIT" -> 3//未提交
        "NOT_REVIEW" -> 0//未评审
        "NOT_PASS" -> 1//未通过
        "PASS" -> 2//已过审
        else -> 3//未提交
    }
}
