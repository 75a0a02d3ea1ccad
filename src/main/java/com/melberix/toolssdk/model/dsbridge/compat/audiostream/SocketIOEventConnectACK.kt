/*
 * Reply to a socket connect, classified only by comparing its numeric code.
 */
package com.melberix.toolssdk.model.dsbridge.compat.audiostream

data class SocketIOEventConnectACK(
        var code: Int? = null,
        var data: Any? = null
) {
    /**
     * A null code yields false.
     */
    fun isSuccess() = code == 1

    /**
     * socket短时间频繁建连，被后台屏蔽访问
     */
    fun timesLimit() = code == 80000006
}
