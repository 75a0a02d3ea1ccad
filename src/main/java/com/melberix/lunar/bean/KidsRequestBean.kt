package com.melberix.lunar.bean

//linkId,courseId,workId;termId,stepId
data class KidsRequestBean(
        val workId: Long,
        val termId: Long,
        val courseId: Long,
        val linkId: Long,
        val stepId: String
)
