/*
 * Serializable holder for an x and y position kept as strings.
 */
package com.melberix.interact_video.bean

import java.io.Serializable

data class EventPosBean(
    var x: String,
    var y: String
): Serializable
