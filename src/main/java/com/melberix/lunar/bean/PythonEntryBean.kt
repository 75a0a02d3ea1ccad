/*
 * Gathers what is needed to open a work: its ids, URL, name, loading config and material info.
 */
package com.melberix.lunar.bean

/**
 * termId, courseId and linkId are strings here but Long in PythonCloudWorkRequest, so they must be
 * converted when passed on.
 */
data class PythonEntryBean(
    val uuid: String? = null,
    val isScreenRecord: Boolean = false,
    val workId: String? = null,
    val workUrl: String? = null,
    val workName: String? = null,
    //学期id
    val termId: String? = null,
    //课程id
    val courseId: String? = null,
    //环节id
    val linkId: String? = null,
    //环节检入id
    val checkInLinkId: Long? = null,
    //小节id
    val stepId: String? = null,
    //作品来源
    val work_source: String? = null,
    val loadingConfig: LoadingConfig? = null,
    val materialId: Long? = null,
    val materialsUrl: String? = null,
    val materialsUrlTypeName: String? = null,
)
