/*
 * Holds a mutable orientation string. Two instances are equal when their strings match, and two
 * nulls also count as equal and hash to 0.
 */
package com.melberix.toolssdk.model.dsbridge.camera

class JSICameraOrientation {
    var orientation: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JSICameraOrientation) return false

        if (orientation != other.orientation) return false

        return true
    }

    override fun hashCode(): Int {
        return orientation.hashCode()
    }

    override fun toString(): String { return "JSICameraOrientation(orientation=$orientation)" }
}
