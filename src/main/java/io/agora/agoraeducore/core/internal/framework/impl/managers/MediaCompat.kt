/*
 * Reports the local user's camera, microphone or share state to the room server with a PUT
 * request. syncDeviceState takes the user id from the core and builds one DeviceStateUpdateReq.
 * Which field it fills depends on the device kind. It then sends the request through
 * CoreRetrofitManager using the DeviceStateService interface. convertStateValue maps the three
 * device states to the integer codes used for camera and mic. Only errors are logged; success is
 * ignored, and callers get no feedback either way.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceInfo
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceState2
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.log.LogX
import io.agora.agoraeducore.core.internal.server.struct.request.DeviceStateUpdateReq
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

internal class MediaCompat(private val eduCore: AgoraEduCore) {

    private val tag = "MediaCompat"

    interface DeviceStateService {

        @PUT("edu/apps/{appId}/v2/rooms/{roomUuid}/users/{userUuid}/device")
        fun updateDeviceState(
            @Path("appId") appId: String,
            @Path("roomUuid") roomUuid: String,
            @Path("userUuid") userUuid: String,
            @Body req: DeviceStateUpdateReq
        ): Call<HttpBaseRes<Any>>
    }

    fun syncDeviceState(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2){
        // Returns without sending anything when there is no local user or the user has no
        // userUuid.
        val userUuid = eduCore.localUser()?.let { it.userInfo?.userUuid } ?: return
        val stateValue = convertStateValue(state)
        val req = when {
            // Camera is checked before mic, so a device flagged as both is reported as a camera.
            // cameraFace is 0 for the front camera and 1 otherwise.
            deviceInfo.isCamera -> {
                DeviceStateUpdateReq(
                    camera = stateValue,
                    cameraFace = if (!deviceInfo.isFrontCamera) {1} else {0}
                )
            }
            deviceInfo.isMic -> {
                DeviceStateUpdateReq(mic = stateValue)
            }
            else -> {
                //共享权限
                DeviceStateUpdateReq(share = when(state){
                    // Share uses its own encoding: Open gives 1, while Close and Error both give
                    // 0. This differs from convertStateValue, where Close gives 2.
                    AgoraEduContextDeviceState2.Open -> 1
                    else -> 0
                })
            }
        }
        LogX.i(tag, "syncDeviceState:" +
                "userUuid: ${userUuid}, deviceInfo: ${deviceInfo}, req: $req")
        CoreRetrofitManager.exc(
            CoreRetrofitManager.getService(DeviceStateService::class.java).updateDeviceState(
                appId = eduCore.config.appId,
                roomUuid = eduCore.config.roomUuid,
                userUuid = userUuid,
                req = req
            ),
            object : HttpCallback<HttpBaseRes<Any>>() {
                override fun onSuccess(res: HttpBaseRes<Any>?) {
                }
                // Failures are only logged; nothing is retried and the caller is not told.
                override fun onError(code: Int, subCode: Int, message: String?) {
                    LogX.e(tag, "syncDeviceState error: userUuid: ${userUuid}, code: $code, " +
                            "subCode: $subCode, message: $message, req: $req")
                }
            })
    }

    /**
     * The when is exhaustive over the enum. For example, Close becomes 2, so a closed camera is
     * sent as camera = 2.
     */
    private fun convertStateValue(state: AgoraEduContextDeviceState2): Int{
        return when(state){
            AgoraEduContextDeviceState2.Error -> 0
            AgoraEduContextDeviceState2.Close -> 2
            AgoraEduContextDeviceState2.Open -> 1
        }
    }
}
