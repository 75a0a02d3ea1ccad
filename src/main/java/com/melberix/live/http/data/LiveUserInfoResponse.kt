/*
 * Wraps a list of LiveUserInfoBean; the list defaults to a new empty ArrayList.
 */
package com.melberix.live.http.data

data class LiveUserInfoResponse(
    val userInfo: ArrayList<LiveUserInfoBean>? = ArrayList()
)
