/*
 * Serializable scene payload carrying a mutable URL, a position and a scale.
 */
package com.melberix.toolssdk.model.dsbridge

import java.io.Serializable

data class ISceneBody(
    val type: String? = TYPE,
    var url: String?,
    val position: PointBody?,
    val scale: Float
) : Serializable {
    companion object {
        const val TYPE = "scene"
    }
}
