/*
 * Eight doubles describing one box; nothing makes them agree, for example right equalling left
 * plus width.
 */
package com.melberix.toolssdk.model.dsbridge

data class TargetIframeData(
    val x: Double,
    val y: Double,
    val height: Double,
    val width: Double,
    val left: Double,
    val right: Double,
    val bottom: Double,
    val top: Double
)
