/*
 * Holds the same four conflict fields as DeviceConflictInUse, with the priorities already typed as
 * MediaUsePriority. DeviceConflictInUse.getEasyData returns this type. The flags are read-only but
 * the priorities stay mutable. equals and hashCode cover all four fields, so reassigning a
 * priority changes both results.
 */
package com.melberix.toolssdk.model.dsbridge.camera

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority

class DeviceConflictInUseEasy(
    val camera: Boolean?,
    var cameraPriority: MediaUsePriority?,
    val mic: Boolean?,
    var micPriority: MediaUsePriority?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceConflictInUseEasy) return false

        if (camera != other.camera) return false
        if (cameraPriority != other.cameraPriority) return false
        if (mic != other.mic) return false
        if (micPriority != other.micPriority) return false

        return true
    }

    override fun hashCode(): Int {
        var result = camera.hashCode()
        result = 31 * result + cameraPriority.hashCode()
        result = 31 * result + mic.hashCode()
        result = 31 * result + micPriority.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceConflictInUseEasy(camera=$camera, cameraPriority=$cameraPriority, mic=$mic, micPriority=$micPriority)"
    }
}
