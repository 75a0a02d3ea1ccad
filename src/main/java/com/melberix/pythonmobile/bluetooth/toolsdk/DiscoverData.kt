/*
 * Holds the local names passed to discover, and compares, hashes and prints them by array content;
 * a null array hashes to 0.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

class DiscoverData {
    var localNames: Array<String>? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscoverData) return false

        if (!(localNames contentEquals other.localNames)) return false

        return true
    }

    override fun hashCode(): Int {
        return localNames?.contentHashCode() ?: 0
    }

    override fun toString(): String {
        return "DiscoverData(localNames=${localNames.contentToString()})"
    }
}
