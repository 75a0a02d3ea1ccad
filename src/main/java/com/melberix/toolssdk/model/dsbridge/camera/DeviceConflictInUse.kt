/*
 * Holds camera and microphone in-use flags, with each priority kept as a plain string. getEasyData
 * turns this into a DeviceConflictInUseEasy, where each priority becomes a MediaUsePriority
 * constant. equals and hashCode use all four mutable fields. Changing a field after the instance
 * sits in a hash-based collection therefore changes its hash.
 */
package com.melberix.toolssdk.model.dsbridge.camera

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority

class DeviceConflictInUse {
    var camera: Boolean? = null
    var cameraPriority: String? = null
    var mic: Boolean? = null
    var micPriority: String? = null

    /**
     * Each priority string is matched exactly against MediaUsePriority.High.value, then against
     * Low.value. Any other text, or null, becomes null. The Boolean flags pass through unchanged.
     * The local vals are not yet in scope in their own initializers, so the right-hand sides read
     * the properties.
     */
    fun getEasyData(): DeviceConflictInUseEasy {
        val cameraPriority =
            if (MediaUsePriority.High.value == cameraPriority) MediaUsePriority.High else if (MediaUsePriority.Low.value == cameraPriority) MediaUsePriority.Low else null
        val micPriority =
            if (MediaUsePriority.High.value == micPriority) MediaUsePriority.High else if (MediaUsePriority.Low.value == micPriority) MediaUsePriority.Low else null
        return DeviceConflictInUseEasy(
            this.camera,
            cameraPriority,
            this.mic,
            micPriority
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceConflictInUse) return false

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
        return "DeviceConflictInUse(camera=$camera, cameraPriority=$cameraPriority, mic=$mic, micPriority=$micPriority)"
    }
}
