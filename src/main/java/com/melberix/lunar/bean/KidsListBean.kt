/*
 * Holds one entry of a list of works, with nullable fields that all have defaults, so an instance
 * can be built with no arguments.
 */
package com.melberix.lunar.bean

/**
 * Only workName, stepId, isSubmit and isHeader are var and can change after construction; shareUrl
 * alone defaults to null instead of an empty string.
 */
data class KidsListBean(
        val workId: Long? = 0,
        val termId: Long? = 0,
        val courseId: Long? = 0,
        val linkId: Long? = 0,
        var workName: String? = "",
        var stepId: String? = "",
        val workSourceType: Int? = 1,
        var isSubmit: Boolean? = false,
        val bcmUrl: String? = "",
        val previewUrl: String? = "",
        val materialsUrl: String? = "",
        var isHeader: Boolean? = false,
        val updateTime: Long? = 0,
        val shareUrl: String? = null
)
