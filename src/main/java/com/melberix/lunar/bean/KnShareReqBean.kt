/*
 * Holds a share request's name and URLs; save_type defaults to 1 and stage_type to null.
 */
package com.melberix.lunar.bean

data class KnShareReqBean(
        var name: String?,
        var work_url: String?,
        var preview_url: String?,
        val save_type: Int = 1,
        val stage_type: Int? = null
)
