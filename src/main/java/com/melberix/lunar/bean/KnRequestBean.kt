package com.melberix.lunar.bean

//linkId,courseId,workId;termId,stepId
data class KnRequestBean(
        val workId: Long,
        val termId: Long,
        val courseId: Long,
        val linkId: Long,
        val stepId: String,
        val materialId: Long? = null,
        val triggerType: Int? = null
)
