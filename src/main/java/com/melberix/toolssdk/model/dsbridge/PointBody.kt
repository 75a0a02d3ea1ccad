package com.melberix.toolssdk.model.dsbridge

import java.io.Serializable

/** A point on the stage. */
data class PointBody(val x: Float, val y: Float) : Serializable
