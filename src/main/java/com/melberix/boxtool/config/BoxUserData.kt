/*
 * Immutable bundle of optional user and work fields; every field defaults to null, so
 * BoxUserData() is valid.
 */
package com.melberix.boxtool.config

data class BoxUserData(
    val token: String? = null,
    val workId: String? = null,
    val workHashCode: String? = null,
    val title: String? = null,
    val editUrl: String? = null,
    val editAutoRun: Boolean? = null
)
