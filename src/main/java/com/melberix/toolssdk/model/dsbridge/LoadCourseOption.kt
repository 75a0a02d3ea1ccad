/*
 * Describes a course URL load; type defaults to "courseUrl", toolType to null.
 */
package com.melberix.toolssdk.model.dsbridge

data class LoadCourseOption(
    val type: String = "courseUrl",
    var courseUrl: String?,
    var toolType: String? = null
)
