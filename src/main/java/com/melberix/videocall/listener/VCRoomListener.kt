/*
 * Optional callbacks for a call room's lifecycle: join result, elapsed call and screen-share time,
 * ending, connection loss and rejoin, screen capture start, pause, resume and stop, a remote user
 * leaving, being kicked off, and errors. All have empty default bodies.
 */
package com.melberix.videocall.listener

import com.melberix.rtcsdk.enums.RTCError
import com.melberix.videocall.engine.IVideoCallEngine

interface VCRoomListener {
    fun onJoinRoomResult(engine: IVideoCallEngine, room: String, result: Boolean) {}
    fun onCallDuration(engine: IVideoCallEngine, room: String, duration: Long) {}
    fun onScreenShareDuration(engine: IVideoCallEngine, room: String, duration: Long) {}
    fun onEndCall(engine: IVideoCallEngine, room: String) {}
    fun onConnectionLost(engine: IVideoCallEngine, room: String, isFirst: Boolean) {}
    fun onRejoinRoomSuccess(engine: IVideoCallEngine, room: String) {}
    /**
     * Unlike most callbacks here, the screen-capture ones carry no engine or room.
     */
    fun onScreenShareWaitingSys(lastTime: Double, isFirst: Boolean, message: String?) {}
    fun onScreenCaptureStarted() {}
    fun onScreenCapturePause() {}
    fun onScreenCaptureResume() {}
    fun onScreenCaptureStopped(reason: Int) {}

    /**
     * 对方断开连接
     * @param recvNotify 是否应该弹窗提示对方已断开连接
     * @param inSubscribeTime 是否在加入订阅的时间内
     */
    fun onRemoteUserOffline(
        engine: IVideoCallEngine,
        room: String,
        uid: String?,
        recvNotify: Boolean,
        inSubscribeTime: Boolean
    ) {
    }

    fun onKickOff(engine: IVideoCallEngine, room: String) {}

    fun onError(engine: IVideoCallEngine, room: String, err: RTCError) {}
}
