package com.melberix.lunar.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A resource file of a course: where to fetch it, where it goes, its size and MD5. */
@Parcelize
data class Resource(
    var url: String? = null,
    var courseId: Long = 0,
    var termId: Long = 0,
    var size: Int = 0,
    var path: String? = null,
    var md5: String? = null
) : NoProguard, Parcelable, java.io.Serializable
