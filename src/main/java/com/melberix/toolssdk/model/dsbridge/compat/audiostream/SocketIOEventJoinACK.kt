/*
 * Reply to a socket join, where each predicate tests one exact code value.
 */
package com.melberix.toolssdk.model.dsbridge.compat.audiostream

data class SocketIOEventJoinACK(
        var code: Int? = null,
        var data: Any? = null
) {
    fun isSuccess() = code == 1

    /**
     * 服务端连接断开
     */
    fun serverClose() = code == 10000000
}
