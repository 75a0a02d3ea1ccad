/*
 * Connection states passed to RTCRoomListener.onConnectionStateChanged, which may add a nullable
 * ConnectionChangeReason.
 */
package com.melberix.rtcsdk.enums

enum class ConnectionState {
    /**
     * 连接已断开
     */
    Disconnected,

    /**
     * 连接中...
     */
    Connecting,

    /**
     * 已连接
     */
    Connected,

    /**
     * 重连中...
     */
    Reconnecting,

    /**
     * 连接失败
     */
    Failed
}
