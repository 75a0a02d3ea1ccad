/*
 * Holds one user's swUserId and avatar URL, both nullable and defaulted.
 */
package com.melberix.live.http.data

data class LiveUserInfoBean(
    val swUserId: String? = "",
    val avatarUrl: String? = "",
)
