/*
 * Serializable float width and height. As a plain class rather than a data class, two instances
 * are equal only if they are the same object.
 */
package com.melberix.toolssdk.model.dsbridge

import java.io.Serializable

class StageSize(val width: Float, val height: Float) : Serializable
