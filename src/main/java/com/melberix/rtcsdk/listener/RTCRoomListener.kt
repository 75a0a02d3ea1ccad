/*
 * Callback interface for room lifecycle events: errors, joining and leaving, connection state and
 * reconnection, remote users arriving or going offline, and screen-share capture progress. All
 * methods default to empty bodies, so a listener overrides only what it handles.
 */
package com.melberix.rtcsdk.listener

import com.melberix.rtcsdk.enums.ConnectionChangeReason
import com.melberix.rtcsdk.enums.ConnectionState
import com.melberix.rtcsdk.enums.OfflineReason
import com.melberix.rtcsdk.enums.RTCError

/**
 * RTC房间事件监听器
 */
interface RTCRoomListener {

    /**
     * SDK 报告运行时错误
     */
    fun onError(err: RTCError) {}

    /**
     * 加入房间成功
     */
    fun onConnectSuccess(roomId: String?, userId: String?) {}

    /**
     * 从房间退出
     */
    fun onLeaveRoom() {}

    /**
     * The reason is nullable, so a state change may arrive without a ConnectionChangeReason.
     */
    fun onConnectionStateChanged(state: ConnectionState, reason: ConnectionChangeReason?) {}

    /**
     * Reports only the userId, not the roomId that onConnectSuccess supplies.
     */
    fun onReconnectSuccess(userId: String?) {}

    /**
     * 远端用户（通信场景下）或主播（直播场景下）加入
     */
    fun onRemoteUserJoined(userId: String?) {}

    /**
     * 远端用户（通信场景下）或主播（直播场景下）离线回调
     */
    fun onRemoteUserOffline(userId: String?, reason: OfflineReason) {}

    /**
     * 屏幕共享采集开始
     */
    fun onScreenCaptureStarted() {}

    /**
     * 屏幕共享采集暂停
     */
    fun onScreenCapturePause() {}

    /**
     * 屏幕共享采集恢复
     */
    fun onScreenCaptureResume() {}

    /**
     * 屏幕共享采集结束
     *
     * @param reason 屏幕采集结束原因
     */
    fun onScreenCaptureStopped(reason: Int) {}

    /**
     * 屏幕共享采集等系统结果
     *
     */
    fun onScreenShareWaitingSys(timeout:Double, isFirst:Boolean,deniedUserId: String?) {}
}
