/*
 * Serializable record of the last course position studied; coursePreviewUrl alone has no default,
 * so every caller must pass it.
 */
package com.melberix.lunar.bean.course

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

data class LastStudyBean(
    val courseId: Long = 0,
    val courseName: String? = "",
    val coursePreviewUrl: String?,
    val packageId: Long = 0,
    val termId: Long = 0,
    val text: String? = "",
    val sort: Long? = 0L,
    val unlockProgress: Long? = 0L
) : Serializable, NoProguard
