/*
 * Holds the result of a token request; every field but rtcId may be null.
 */
package com.melberix.videocall.entity

data class VCTokenParam(
    val status: Int?,
    val token: String?,
    val uid: String?,
    val rtcId: String
)
