/*
 * Carries the work, term, course, link and step ids for a request; materialId and triggerType
 * default to null.
 */
package com.melberix.lunar.bean

class PythonCloudWorkRequest(
    val workId: String?,
    //学期id
    val termId: Long?,
    //课程id
    val courseId: Long?,
    //环节id
    val linkId: Long?,
    //小节id
    val stepId: String?,
    val materialId: Long? = null,
    //触发类型
    val triggerType: Int? = null,
)
