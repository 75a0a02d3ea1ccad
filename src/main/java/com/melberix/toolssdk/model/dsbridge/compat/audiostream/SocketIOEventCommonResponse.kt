/*
 * Carries a socket event reply: a numeric code plus an untyped payload.
 */
package com.melberix.toolssdk.model.dsbridge.compat.audiostream

data class SocketIOEventCommonResponse(
        var code: Int? = null,
        var data: Any? = null
) {
    /**
     * A null code yields false.
     */
    fun isSuccess() = code == 1
}
