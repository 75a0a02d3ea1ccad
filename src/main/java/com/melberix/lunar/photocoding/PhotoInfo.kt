/*
 * Data holder that pairs a photo URL with optional work, course, term, package and class ids, each
 * defaulting to 0.
 */
package com.melberix.lunar.photocoding

import com.melberix.lunar.bean.NoProguard

data class PhotoInfo(
    val url: String,
    //作品信息 作品id，课程id，学期id
    var workId: Long? = 0,
    var courseId: Long? = 0,
    var termId: Long? = 0,
    //课程包
    var packageId: Long? = 0,
    //班级id
    var classId: Long? = 0
) : NoProguard
