/*
 * Lists work states both as integer codes and as the strings that WorkRecordsDetailBean.workState
 * is compared with; the status checks use only STATE_NOT_COMMIT and STATE_UN_REVIEW.
 */
package com.melberix.lunar.bean

object WorkState {
    const val STATE_UN_REVIEW_INT = 0
    const val STATE_NOT_PASS_INT = 1
    const val STATE_PASS_INT = 2
    const val STATE_NOT_COMMIT_INT = 3
    // 作品状态
    const val STATE_UN_REVIEW = "NOT_REVIEW"
    const val STATE_NOT_PASS = "NOT_PASS"
    const val STATE_PASS = "PASS"
    const val STATE_NOT_COMMIT = "NOT_COMMIT"
    const val STATE_COMMIT_PROGRAM_WORK = "COMMIT_PROGRAM_WORK"
    const val STATE_COMMIT_PHOTO_WORK = "COMMIT_PHOTO_WORK"
    const val STATE_ALL_COMMIT = "ALL_COMMIT"
    const val STATE_ALl_NOT_COMMIT = "ALL_NOT_COMMIT"
}
