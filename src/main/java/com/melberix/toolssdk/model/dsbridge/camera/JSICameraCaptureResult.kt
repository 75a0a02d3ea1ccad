/*
 * Wraps the capture result in one nullable string. Equality compares that string, and a null
 * string hashes to 0.
 */
package com.melberix.toolssdk.model.dsbridge.camera

class JSICameraCaptureResult (
    val data: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JSICameraCaptureResult) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "JSICameraCaptureResult(data=$data)"
    }
}
