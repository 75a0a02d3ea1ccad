package com.melberix.lunar.bean

/** A resource file of a course: where to fetch it, where it goes, its size and MD5. */
data class Resource(
    var url: String? = null,
    var courseId: Long = 0,
    var termId: Long = 0,
    var size: Int = 0,
    var path: String? = null,
    var md5: String? = null
) : NoProguard, java.io.Serializable
