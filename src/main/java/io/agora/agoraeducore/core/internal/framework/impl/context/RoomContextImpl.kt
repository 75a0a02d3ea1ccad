/*
 * Implements the room context by delegating to an optional RoomManager and by reading fixed values
 * from the core config. Join and leave first check the manager's joined state. They then pass an
 * anonymous listener that forwards each result to the class-level callback field first, and then
 * to the callback given for that call. Property, class-state and recording queries go through the
 * manager. When the manager is null they return null or fall back to config values or defaults.
 * Custom channel and peer messages skip the manager and are posted over HTTP through
 * CoreRetrofitManager.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

import io.agora.agoraeducore.core.AgoraEduCoreConfig
import io.agora.agoraeducore.core.context.AgoraEduContextClassInfo
import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.EduContextErrors
import io.agora.agoraeducore.core.context.EduContextRoomInfo
import io.agora.agoraeducore.core.context.FcrCustomMessagePayload
import io.agora.agoraeducore.core.context.FcrRecordingState
import io.agora.agoraeducore.core.context.RoomContext
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.education.impl.network.HttpBaseRes
import io.agora.agoraeducore.core.internal.education.impl.network.HttpCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.impl.bean.CustomChannelMessage
import io.agora.agoraeducore.core.internal.framework.impl.bean.CustomPeerMessage
import io.agora.agoraeducore.core.internal.framework.impl.managers.RoomManager
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser
import io.agora.agoraeducore.core.internal.framework.proxy.RoomType
import io.agora.agoraeducore.core.internal.log.LogX

internal class RoomContextImpl(private val config: AgoraEduCoreConfig,
                               private val roomManager: RoomManager?,
                               var callback: RoomContextImplCallback? = null): RoomContext() {
    private val TAG = "RoomContext"

    override fun joinRoom(callback: EduContextCallback<Unit>?) {
        // Comparing with false makes a null manager take the else branch. Only the warning is
        // logged there, and the caller's callback is never invoked. The check also smart-casts
        // roomManager to non-null for the call below.
        if (roomManager?.hasJoinedRoom() == false) {
            roomManager.joinRoom(object : RoomContextImplCallback() {
                override fun onRoomJoinSuccess(localUser: EduLocalUser) {
                    super.onRoomJoinSuccess(localUser)
                    // The outer qualifier is needed because, inside this object, a plain callback
                    // resolves to the method parameter, not to the class-level listener.
                    this@RoomContextImpl.callback?.onRoomJoinSuccess(localUser)
                    callback?.onSuccess(Unit)
                }

                override fun onRoomJoinFail(e: EduError?) {
                    super.onRoomJoinFail(e)
                    this@RoomContextImpl.callback?.onRoomJoinFail(e)
                    // A null error still produces a failure, using defaultError, so the caller
                    // always gets an answer.
                    e?.run {
                        callback?.onFailure(EduContextError(type, msg))
                    } ?: run {
                        callback?.onFailure(EduContextErrors.defaultError)
                    }
                }
            })
        } else {
            LogX.w(TAG, "joinClassroom, already joined the room")
        }
    }

    override fun leaveRoom(callback: EduContextCallback<Unit>?) {
        // Comparing with true sends a null manager to the else branch, the same as a room that was
        // never joined.
        if (roomManager?.hasJoinedRoom() == true) {
            roomManager.leaveRoom(object : RoomContextImplCallback() {

                override fun onRoomLeaveSuccess() {
                    super.onRoomLeaveSuccess()
                    this@RoomContextImpl.callback?.onRoomLeaveSuccess()
                    callback?.onSuccess(Unit)
                }

                override fun onRoomLeaveFail(e: EduError?) {
                    super.onRoomLeaveFail(e)
                    this@RoomContextImpl.callback?.onRoomLeaveFail(e)
                    e?.run {
                        callback?.onFailure(EduContextError(type, msg))
                    } ?: run {
                        callback?.onFailure(EduContextErrors.defaultError)
                    }
                }
            })
        } else {
            // Leaving when not in a room is reported as success, so a caller waiting to exit still
            // completes.
            callback?.onSuccess(Unit)
            LogX.w(TAG, "leaveClassroom, has not joined any room yet")
        }
    }

    override fun getRoomInfo(): EduContextRoomInfo {
        // Built only from config, so it is available before joining. The integer room type is
        // converted through RoomType.fromValue.
        return EduContextRoomInfo(config.roomUuid, config.roomName, RoomType.fromValue(config.roomType))
    }

    override fun getRoomProperties(): Map<String, Any>? {
        return roomManager?.getRoomProperties()
    }

    override fun updateRoomProperties(properties: Map<String, Any>,
                                       cause: Map<String, Any>?,
                                       callback: EduContextCallback<Unit>?) {
        // With a null manager, this update, the delete below and startClass are skipped, and their
        // callbacks are never invoked.
        roomManager?.updateFlexProps(properties, cause, callback)
    }

    override fun deleteRoomProperties(keyPaths: List<String>,
                                       cause: Map<String, Any>?,
                                       callback: EduContextCallback<Unit>?) {
        roomManager?.deleteFlexProps(keyPaths, cause, callback)
    }

    override fun startClass(callback: EduContextCallback<Unit>?) {
        // Starting class means moving the course state to During through the manager.
        roomManager?.updateCourseState(AgoraEduContextClassState.During, callback)
    }

    override fun getClassInfo(): AgoraEduContextClassInfo {
        // Without a manager, the class is reported as not yet started, with the start time,
        // duration and close delay taken from config.
        return roomManager?.getClassInfo() ?: AgoraEduContextClassInfo(AgoraEduContextClassState.Before,
                config.startTime, config.duration, config.closeDelay)
    }

    override fun getRecordingState(): FcrRecordingState {
        return roomManager?.getRecordingState() ?: FcrRecordingState.STOPPED
    }
    /**
     * 发送自定义频道消息
     */
    override fun sendCustomChannelMessage(data: Map<String, Any>, sync: Boolean, callback: HttpCallback<HttpBaseRes<Any>>?){
        // The data is wrapped under the fixed type "flexMsg", and sync is set on the envelope, not
        // inside the data. The request is addressed by config appId and roomUuid. The raw HTTP
        // result goes straight to the HttpCallback, unlike the room calls above, which report
        // through EduContextCallback.
        val payload = CustomChannelMessage()
        payload.sync = sync
        payload.payload = FcrCustomMessagePayload("flexMsg", data)
        CoreRetrofitManager.exc(CoreRetrofitManager
            .getService(ContextAPIService::class.java)
            .sendCustomChannelMessage(config.appId, config.roomUuid, payload), callback)
    }

    /**
     * 发送自定义私聊消息
     */
    override fun sendCustomPeerMessage(data: Map<String, Any>, toUserUuid: String, waitForAck: Boolean, callback: HttpCallback<HttpBaseRes<Any>>?) {
        // Built the same way as the channel message, with "flexMsg" wrapping the data. waitForAck
        // replaces sync on the envelope, and toUserUuid adds the single recipient to the request
        // path.
        val payload = CustomPeerMessage()
        payload.waitForAck = waitForAck
        payload.payload = FcrCustomMessagePayload("flexMsg", data)
        CoreRetrofitManager.exc(CoreRetrofitManager
            .getService(ContextAPIService::class.java)
            .sendCustomPeerMessage(config.appId, config.roomUuid, toUserUuid, payload), callback)
    }
}
