/*
 * Holds a single nullable Double width field, with no derived values.
 */
package com.melberix.toolssdk.model.dsbridge

data class NewCourseGetImWidth(
    // flex
    val width: Double?
)
