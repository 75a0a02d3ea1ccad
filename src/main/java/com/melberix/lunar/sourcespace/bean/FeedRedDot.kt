/*
 * Red dot state with a nullable result flag and count, defaulting to false and zero.
 */
package com.melberix.lunar.sourcespace.bean

data class FeedRedDot(
        val result: Boolean? = false,
        val count: Int? = 0
)
