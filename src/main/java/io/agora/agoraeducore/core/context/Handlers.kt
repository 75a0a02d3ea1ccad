/*
 * Listener interfaces for the room, user, stream, media and monitor contexts. Each context keeps a
 * pool of one of these types and hands every event to each registered listener. AgoraEduCore
 * registers a room listener and a user listener, which pass class-state changes and the local
 * user's kick-out on to FCRHandlerManager. Its join callback reports join success or failure to
 * every room listener. A null operator means the event names no user who caused it.
 */
package io.agora.agoraeducore.core.context

import io.agora.agoraeducore.core.context.user.FcrEventBatch
import io.agora.agoraeducore.core.context.user.FcrUserDeletePropertiesEvent
import io.agora.agoraeducore.core.context.user.FcrUserPropertiesEvent
import io.agora.agoraeducore.core.internal.education.impl.cmd.bean.OfflineUserInfo
import io.agora.agoraeducore.core.internal.education.impl.cmd.bean.OnlineUserInfo
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser

interface IRoomHandler {
    fun onJoinRoomSuccess(roomInfo: EduContextRoomInfo)
    /**
     * AgoraEduCore's join callback sends this with code -1 and a null message when no underlying
     * error is given.
     */
    fun onJoinRoomFailure(roomInfo: EduContextRoomInfo, error: EduContextError)
    fun onReceiveCustomChannelMessage(message: FcrCustomMessage)
    fun onReceiveCustomPeerMessage(message: FcrCustomMessage)
    /**
     * AgoraEduCore forwards this state to FCRHandlerManager under the config's room id.
     */
    fun onClassStateUpdated(state: AgoraEduContextClassState)
    /**
     * Properties arrive as a map of changes, while deletions list the removed keys. The cause map
     * may be null in both.
     */
    fun onRoomPropertiesUpdated(properties: Map<String, Any>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?)
    fun onRoomPropertiesDeleted(properties: List<String>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?)
    fun onRoomClosed()
    fun onRecordingStateUpdated(recordingState: FcrRecordingState)
}

interface IUserHandler {
    fun onRemoteUserJoined(user: AgoraEduContextUserInfo)
    fun onRemoteUserLeft(user: AgoraEduContextUserInfo, operator: AgoraEduContextUserInfo?, reason: EduContextUserLeftReason)
    fun onUserPropertiesUpdated(user: AgoraEduContextUserInfo, properties: Map<String, Any>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?)
    fun onUserPropertiesDeleted(user: AgoraEduContextUserInfo, properties: List<String>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?)
    /**
     * The batch form carries a list of per-user events with an FcrEventBatch cause, plus a
     * non-null default cause map.
     */
    fun onUserPropertiesListUpdated(batch: List<FcrUserPropertiesEvent>, cause: FcrEventBatch, defaultCause: Map<String, Any>, operator: AgoraEduContextUserInfo?)
    fun onUserPropertiesListDeleted(batch: List<FcrUserDeletePropertiesEvent>, cause: FcrEventBatch, defaultCause: Map<String, Any>, operator: AgoraEduContextUserInfo?)
    fun onUserUpdated(user: AgoraEduContextUserInfo, operator: AgoraEduContextUserInfo?, reason: EduContextUserUpdateReason?)
    fun onCoHostUserListAdded(users: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?)
    fun onCoHostUserListRemoved(users: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?)
    fun onUserRewarded(user: AgoraEduContextUserInfo, rewardCount: Int, operator: AgoraEduContextUserInfo?)
    fun onUserRewardedList(batch: List<FcrUserPropertiesEvent>, cause: FcrEventBatch, defaultCause: Map<String, Any>, operator: AgoraEduContextUserInfo?)
    /**
     * AgoraEduCore passes this on to FCRHandlerManager as a KickOut leave.
     */
    fun onLocalUserKickedOut()
    fun onUserOnLineUpdated(localUser: EduLocalUser, onLineUsers: List<OnlineUserInfo>, offLineUsers: List<OfflineUserInfo>)
    fun onHandsWaveEnabled(enabled: Boolean)
    fun onUserHandsWave(userUuid: String, wavePos: Int, properties: Map<String, Any>?)
    fun onUserHandsDown(userUuid: String, properties: Map<String, Any>?)
}

interface IStreamHandler {
    /**
     * The default operator value belongs to the interface, so callers may leave it out, and
     * overriding implementations cannot declare a different default.
     */
    fun onStreamJoined(streamInfo: AgoraEduContextStreamInfo, operator: AgoraEduContextUserInfo? = null)
    fun onStreamLeft(streamInfo: AgoraEduContextStreamInfo, operator: AgoraEduContextUserInfo?)
    fun onStreamUpdated(streamInfo: AgoraEduContextStreamInfo, operator: AgoraEduContextUserInfo?)
}

interface IMediaHandler {
    fun onVolumeUpdated(volume: Int, streamUuid: String)
    fun onAudioMixingStateChanged(state: Int, reason: Int)
    fun onLocalDeviceStateUpdated(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2)
    fun onLocalDeviceConnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2)
    fun onLocalDeviceDisconnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2)
}

interface IMonitorHandler {
    fun onLocalConnectionUpdated(status: EduContextConnectionState)
    fun onLocalNetworkQualityUpdated(quality: EduContextNetworkQuality)
    fun onPerformanceUpdated(performanceStats: FcrPerformanceInfo)
    fun onMediaErrorOccurred(code: Int)
    fun onMediaPacketStatsUpdated(roomUuid: String, stats: FcrMediaPacketStats)
}
