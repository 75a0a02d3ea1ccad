package com.melberix.lunar.bean

/**
 * 提交作业接口请求
 */
class PythonCommitSignHomeworkRequest(
    val work_id: Long,
    val home_work: Boolean = true,
)
