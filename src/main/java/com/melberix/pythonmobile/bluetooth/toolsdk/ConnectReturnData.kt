/*
 * Wraps the service ids returned by a connection and compares, hashes and prints them by array
 * content. Two instances with equal ids are equal, and so are two with null ids.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

class ConnectReturnData(val seriviceIds: Array<String>?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectReturnData) return false

        if (!seriviceIds.contentEquals(other.seriviceIds)) return false

        return true
    }

    override fun hashCode(): Int {
        return seriviceIds?.contentHashCode() ?: 0
    }

    override fun toString(): String {
        return "ConnectReturnData(seriviceIds=${seriviceIds.contentToString()})"
    }
}
