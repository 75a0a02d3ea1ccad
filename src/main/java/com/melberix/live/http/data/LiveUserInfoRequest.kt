/*
 * Names, by roomUuid, the room whose user information is asked for.
 */
package com.melberix.live.http.data

data class LiveUserInfoRequest(
    val roomUuid: String? = ""
)
