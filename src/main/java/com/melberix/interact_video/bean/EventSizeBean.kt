/*
 * Serializable holder for a width and height kept as strings.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

data class EventSizeBean(
    var width: String,
    var height: String
): Serializable
