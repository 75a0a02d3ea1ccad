/*
 * Groups three non-null Long ids for a course, term and link.
 */
package com.melberix.lunar.bean

data class PhotoStatusRequestBean(
        val courseId: Long,
        val termId: Long,
        val linkId: Long
)
