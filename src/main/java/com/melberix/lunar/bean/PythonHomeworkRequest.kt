/*
 * Bundles term, course, link, step and work ids with work name and app version; workType defaults
 * to 4.
 */
package com.melberix.lunar.bean

class PythonHomeworkRequest(
    val termId: Long,
    val courseId: Long,
    val linkId: Long,
    val stepId: String,
    val workId: Long,
    val workName: String,
    val appVersion: String,
    val workType: Int = 4,
    val workUrl:  String? = null
)
