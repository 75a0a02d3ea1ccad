/*
 * Pairs a mutable work id with a read-only boxUa string.
 */
package com.melberix.boxtool.config

data class BoxInitData(
    var workId: String?, val boxUa: String?
)
