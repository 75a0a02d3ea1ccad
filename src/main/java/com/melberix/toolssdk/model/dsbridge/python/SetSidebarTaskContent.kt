package com.melberix.toolssdk.model.dsbridge.python

/**
 * Pairs a boolean status with an arbitrary payload and compares by value, so whole-object equality
 * depends on the payload type's own equals.
 */
class SetSidebarTaskContent(@JvmField val status: Boolean, @JvmField val data: Any) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetSidebarTaskContent) return false

        if (status != other.status) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal objects hash alike.
        var result = status.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SetSidebarTaskContent(status=$status, data=$data)"
    }
}
