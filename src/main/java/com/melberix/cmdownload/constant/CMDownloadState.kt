package com.melberix.cmdownload.constant

/**
 * Lifecycle states delivered through CMDownloadStateChangeListener.onStateChange.
 */
enum class CMDownloadState {
    STATE_TASK_START, //任务开始
    STATE_TASK_CANCEL, // 任务取消
    STATE_TASK_COMPLETE // 任务完成
}
