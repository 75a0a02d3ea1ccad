/*
 * Holds one nullable status string; nothing limits it to particular values.
 */
package com.melberix.toolssdk.model.dsbridge

data class NewCourseRuntimeStatus(
    // run  stop
    val status: String?
)
