/*
 * UUID reply whose code is matched against three outcomes, each by a single equality test.
 */
package com.melberix.toolssdk.model.dsbridge.compat.audiostream

internal data class SocketIOUUIDResponse(
        var code: Int? = null,
        var data: SocketIOUUIDData? = null
) {
    /**
     * A null code matches none of the three checks.
     */
    fun isSuccess() = code == 1

    fun isIDLE() = code == 80000007

    /**
     * 当次请求已被服务端拒绝
     */
    fun isServerBusy() = code == 80000008
}
