/*
 * Combines course, term and link ids with a string step id and photo URLs.
 */
package com.melberix.lunar.bean

data class PhotoUploadRequestBean(

        val courseId: Long,

        val termId: Long,

        val linkId: Long,

        val stepId: String,

        val photoUrls: List<String>

)
