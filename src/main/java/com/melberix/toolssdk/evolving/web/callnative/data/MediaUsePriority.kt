/*
 * Two priority levels, each carrying the lowercase string "high" or "low".
 */
package com.melberix.toolssdk.evolving.web.callnative.data

enum class MediaUsePriority(val value: String) {
    High("high"),
    Low("low")
}
