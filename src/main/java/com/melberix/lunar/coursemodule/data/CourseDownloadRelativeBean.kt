package com.melberix.lunar.coursemodule.data

import com.melberix.lunar.bean.NoProguard

/**
 * @description 下载课程所需信息
 */
data class CourseDownloadRelativeBean(
    var courseId: Long = 0,
    var termId: Long = 0,
    var packageId: Long = 0,
    var courseName: String? = "",
    var coursePreviewUrl: String? = "",
    val packageName: String = "",
    var roomId: String? = null,
    var lessonType: Int = 3,
    var classType: Int = 3,
    var mode: CourseMode = CourseMode.TYPE_NORMAL,
    var termName: String? = "",
    var editorType: Int? = null,
    var isAiTutor: Boolean? = null
) : NoProguard
