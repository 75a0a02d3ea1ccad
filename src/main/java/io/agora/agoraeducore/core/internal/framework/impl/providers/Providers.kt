/*
 * Fans room, user and stream events out to listeners. RoomProvider and UserDataProvider each keep
 * a CopyOnWriteArrayList of listeners, register each listener at most once, and notify them in
 * registration order. UserDataProvider also owns the user and stream caches. Its add and remove
 * methods update a cache first, then convert the record to context types and notify, choosing
 * between joined and updated by whether the uuid was already cached. recycle empties the caches
 * and drops every listener, so listeners must register again afterwards.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import io.agora.agoraeducore.core.context.AgoraEduContextAudioSourceType
import io.agora.agoraeducore.core.context.AgoraEduContextMediaStreamType
import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserRole
import io.agora.agoraeducore.core.context.AgoraEduContextVideoSourceType
import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextUserLeftReason
import io.agora.agoraeducore.core.context.user.FcrEventBatch
import io.agora.agoraeducore.core.context.user.FcrUserPropertiesEvent
import io.agora.agoraeducore.core.internal.education.api.statistics.NetworkQuality
import io.agora.agoraeducore.core.internal.framework.data.AudioSourceType
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.data.EduStreamInfo
import io.agora.agoraeducore.core.internal.framework.data.EduUserInfo
import io.agora.agoraeducore.core.internal.framework.data.EduUserRole
import io.agora.agoraeducore.core.internal.framework.data.VideoSourceType
import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy
import java.util.concurrent.CopyOnWriteArrayList

/** Room events; every callback is empty, so a listener overrides only what it needs. */
internal abstract class BaseRoomProviderListener {
    /**
     * action, cmd and causeData are passed on exactly as RoomProvider receives them; nothing here
     * interprets them.
     */
    open fun onRoomPropertiesChanged(
        changedProperties: Map<String, Any>,
        properties: Map<String, Any>,
        action: Int,
        cmd: Int,
        causeData: String,
        operator: EduBaseUserInfo?
    ) {
    }

    open fun onNetworkQualityChanged(tx: NetworkQuality, rx: NetworkQuality) {}

    open fun onConnectionStateChanged(state: EduContextConnectionState) {}
}

/** Hands the room's events to its listeners. */
internal class RoomProvider {
    /**
     * Copy-on-write, so a listener may remove itself during a notify; the loop in progress still
     * runs over the old snapshot.
     */
    private val listeners = CopyOnWriteArrayList<BaseRoomProviderListener>()

    fun registerListener(listener: BaseRoomProviderListener) {
        // Repeated registration is ignored, so a listener is called once per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListeners(listener: BaseRoomProviderListener) {
        listeners.remove(listener)
    }

    fun notifyRoomPropertiesChanged(
        changedProperties: Map<String, Any>,
        properties: Map<String, Any>,
        action: Int,
        cmd: Int,
        causeData: String,
        operator: EduBaseUserInfo?
    ) {
        listeners.forEach { it.onRoomPropertiesChanged(changedProperties, properties, action, cmd, causeData, operator) }
    }

    fun notifyNetworkQualityChanged(tx: NetworkQuality, rx: NetworkQuality) {
        listeners.forEach { it.onNetworkQualityChanged(tx, rx) }
    }

    fun notifyConnectionStateChanged(state: EduContextConnectionState) {
        listeners.forEach { it.onConnectionStateChanged(state) }
    }
}

/** User and stream events; every callback is empty, so a listener overrides only what it needs. */
internal open class BaseUserDataProviderListener : UserDataProviderListener {
    /**
     * Implements every UserDataProviderListener callback with an empty body.
     */
    override fun onUserJoined(userInfo: AgoraEduContextUserInfo) {}

    override fun onUserUpdated(userInfo: AgoraEduContextUserInfo, operatorInfo: AgoraEduContextUserInfo?) {}

    override fun onUserLeft(userInfo: AgoraEduContextUserInfo, operatorInfo: AgoraEduContextUserInfo?, reason: EduContextUserLeftReason?) {}

    override fun onStreamJoined(streamInfo: AgoraEduContextStreamInfo) {}

    override fun onStreamUpdated(streamInfo: AgoraEduContextStreamInfo, operatorInfo: AgoraEduContextUserInfo?) {}

    override fun onStreamLeft(streamInfo: AgoraEduContextStreamInfo, operatorInfo: AgoraEduContextUserInfo?) {}

    override fun onUserPropertiesUpdated(
        changedProperties: Map<String, Any>?,
        operatorInfo: AgoraEduContextUserInfo?,
        cause: Int,
        classSequence: Int,
        classState: String?,
        properties: Map<String, Any>?,
        creatorInfo: AgoraEduContextUserInfo?
    ) {
    }

    override fun onUserPropertiesListUpdated(
        list: List<FcrUserPropertiesEvent>,
        batch: FcrEventBatch,
        changedEventsIndex: Int,
        changedEventsSize: Int,
        json: String,
        changedProperties: Map<String, Any>?,
        operatorInfo: AgoraEduContextUserInfo?
    ) {
    }
}

/** The room's users and streams, and the listeners told of their changes. */
internal class UserDataProvider {
    /**
     * Both caches are private; other classes read them only through the getters below.
     */
    private val userCache = UserInfoCache()
    private val streamCache = StreamInfoCache()
    private val listeners = CopyOnWriteArrayList<UserDataProviderListener>()

    fun registerListener(listener: UserDataProviderListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListeners(listener: UserDataProviderListener) {
        listeners.remove(listener)
    }

    fun getUserInfo(userUuid: String): EduUserInfo? = userCache.getUserInfo(userUuid)

    fun getAllUserInfo(): List<EduUserInfo> = userCache.getAllUserInfo()

    fun getStreamInfo(streamUuid: String): EduStreamInfo? = streamCache.getStreamInfoByStreamUuid(streamUuid)

    fun getUserStreams(userUuid: String): List<EduStreamInfo> = streamCache.getStreamInfoByUserUuid(userUuid)

    fun getAllStreamInfo(): List<EduStreamInfo> = streamCache.getStreamList()

    /**
     * The lookup must come before the insert; otherwise every user would already count as known. A
     * repeated uuid fires onUserUpdated with a null operator instead of onUserJoined.
     */
    fun addUser(user: EduUserInfo) {
        val known = userCache.getUserInfo(user.userUuid) != null
        userCache.insertUserInfo(user)
        val info = toAgoraEduContextUserInfo(user)
        listeners.forEach { if (known) it.onUserUpdated(info, null) else it.onUserJoined(info) }
    }

    fun removeUser(userUuid: String, operator: EduBaseUserInfo?, reason: EduContextUserLeftReason?) {
        // An unknown uuid is ignored and fires no events.
        val user = userCache.getUserInfo(userUuid) ?: return
        // The user's streams are removed first, each through removeStream with the same operator,
        // so listeners get every onStreamLeft before onUserLeft, while the user is still cached.
        streamCache.getStreamInfoByUserUuid(userUuid).forEach { removeStream(it.streamUuid, operator) }
        userCache.removeUserInfo(user)
        val op = operator?.let { toAgoraEduContextUserInfo(it) }
        val info = toAgoraEduContextUserInfo(user)
        listeners.forEach { it.onUserLeft(info, op, reason) }
    }

    /** Adds a stream or, for a known stream uuid, replaces it. */
    fun upsertStream(stream: EduStreamInfo, operator: EduBaseUserInfo?) {
        // Checked before the insert, for the same reason as in addUser.
        val known = streamCache.getStreamInfoByStreamUuid(stream.streamUuid) != null
        streamCache.insertEduStreamInfo(stream)
        val info = toEduContextStreamInfo(stream)
        val op = operator?.let { toAgoraEduContextUserInfo(it) }
        listeners.forEach { if (known) it.onStreamUpdated(info, op) else it.onStreamJoined(info) }
    }

    fun removeStream(streamUuid: String, operator: EduBaseUserInfo?) {
        // An unknown stream uuid fires no event.
        val stream = streamCache.getStreamInfoByStreamUuid(streamUuid) ?: return
        streamCache.removeStreamInfo(stream)
        val info = toEduContextStreamInfo(stream)
        val op = operator?.let { toAgoraEduContextUserInfo(it) }
        listeners.forEach { it.onStreamLeft(info, op) }
    }

    fun recycle() {
        userCache.recycle()
        streamCache.recycle()
        // Listeners are dropped along with the cached data.
        listeners.clear()
    }

    /**
     * A base user record has no properties, so they are looked up in the cache by uuid; they are
     * null when the user is not cached.
     */
    fun toAgoraEduContextUserInfo(user: EduBaseUserInfo): AgoraEduContextUserInfo =
        AgoraEduContextUserInfo(user.userUuid, user.userName, toContextRole(user.role), userCache.getUserInfo(user.userUuid)?.userProperties)

    fun toAgoraEduContextUserInfo(user: EduUserInfo): AgoraEduContextUserInfo =
        AgoraEduContextUserInfo(user.userUuid, user.userName, toContextRole(user.role), user.userProperties)

    /**
     * The type comes from the two open states, by the same rule as StreamCompat.repairStreamInfo:
     * audio Open with video Off gives Audio, both Off gives None. Any audio source other than
     * MICROPHONE maps to None.
     */
    fun toEduContextStreamInfo(stream: EduStreamInfo): AgoraEduContextStreamInfo {
        val audio = stream.audioState == StreamProxy.StreamMediaState.Open
        val video = stream.videoState == StreamProxy.StreamMediaState.Open
        val type = when {
            audio && video -> AgoraEduContextMediaStreamType.Both
            audio -> AgoraEduContextMediaStreamType.Audio
            video -> AgoraEduContextMediaStreamType.Video
            else -> AgoraEduContextMediaStreamType.None
        }
        return AgoraEduContextStreamInfo(
            stream.streamUuid,
            stream.streamName,
            toAgoraEduContextUserInfo(stream.owner),
            type,
            when (stream.videoSourceType) {
                VideoSourceType.CAMERA -> AgoraEduContextVideoSourceType.Camera
                VideoSourceType.SCREEN -> AgoraEduContextVideoSourceType.Screen
                VideoSourceType.NONE -> AgoraEduContextVideoSourceType.None
            },
            if (stream.audioSourceType == AudioSourceType.MICROPHONE) AgoraEduContextAudioSourceType.Mic else AgoraEduContextAudioSourceType.None
        )
    }

    private fun toContextRole(role: EduUserRole): AgoraEduContextUserRole = when (role) {
        EduUserRole.TEACHER -> AgoraEduContextUserRole.Teacher
        EduUserRole.ASSISTANT -> AgoraEduContextUserRole.Assistant
        EduUserRole.OBSERVER -> AgoraEduContextUserRole.Observer
        // INVISIBLE maps to the Owner role.
        EduUserRole.INVISIBLE -> AgoraEduContextUserRole.Owner
        EduUserRole.STUDENT -> AgoraEduContextUserRole.Student
    }
}
