/*
 * Describes one downloadable file: url, size, path, md5, plus course and term ids.
 */
package com.melberix.lunar.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates Parcel read/write code from the constructor properties.
 */
@Parcelize
data class DownloadResource(
    var url: String = "",
    var size: Int = 0,
    var path: String = "",
    var md5: String = "",
    var courseId: Long = 0,
    var termId: Long = 0
) : NoProguard, Parcelable
