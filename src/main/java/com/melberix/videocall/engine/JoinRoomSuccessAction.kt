package com.melberix.videocall.engine

import com.melberix.rtcsdk.enums.RTCScene
import com.melberix.videocall.utils.CameraDelayUtil

internal class JoinRoomSuccessAction(
    private val callEngine: CMVideoCallEngine,
    private val room: String?
) : () -> Unit {

    /**
     * The room is the one passed in at construction, and null is reported as an empty string.
     */
    override fun invoke() {
        callEngine.builder.vcRoomListener?.onJoinRoomResult(callEngine, room.orEmpty(), true)
        // 延时打开摄像头
        // A null config or any other scene skips opening the camera. The join result above is
        // reported either way.
        if (callEngine.curEngineConfig?.rtcScene == RTCScene.VIDEO_CALL) {
            CameraDelayUtil.openCameraWithDelay(
                    callEngine.curEngineConfig?.engineType,
                    callEngine.getMainHandler()
            ) {
                // 允许打开摄像头
                callEngine.openLocalVideo()
            }
        }
    }
}
