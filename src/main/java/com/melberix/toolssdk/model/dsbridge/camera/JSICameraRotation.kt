/*
 * Holds a mutable orientation angle as a nullable Float. The comparison goes through boxed equals,
 * so NaN matches NaN, 0.0 differs from -0.0, and null hashes to 0.
 */
package com.melberix.toolssdk.model.dsbridge.camera

class JSICameraRotation() {
    var orientation: Float? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JSICameraRotation) return false

        if (orientation != other.orientation) return false

        return true
    }

    override fun hashCode(): Int {
        return orientation?.hashCode() ?: 0
    }

    override fun toString(): String { return "JSICameraRotation(orientation=$orientation)" }
}
