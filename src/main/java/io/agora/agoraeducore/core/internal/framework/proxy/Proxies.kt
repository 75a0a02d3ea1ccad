/*
 * Declares the proxy interfaces that a ProxyManager stores by ProxyType, the room types with their
 * integer codes, the local user, and the fixed list of this device's media devices. The ids in
 * MediaProxy's companion map are the keys that MediaProxyImpl and MediaContextImpl look devices up
 * by.
 */
package io.agora.agoraeducore.core.internal.framework.proxy

import io.agora.agoraeducore.core.internal.education.impl.stream.data.request.EduUpsertStreamsBody
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.data.EduStreamInfo
import io.agora.agoraeducore.core.internal.framework.data.EduUserRole

/** A handle on one kind of classroom operation, kept by the [ProxyManager]. */
interface BaseProxy

interface ProxyManager {
    enum class ProxyType { Stream, Media }

    fun addProxy(type: ProxyType, proxy: BaseProxy)

    fun getProxy(type: ProxyType): BaseProxy?
}

/**
 * The codes are not consecutive: 0, 2 and 4.
 */
enum class RoomType(val value: Int) {
    ONE_ON_ONE(0), LARGE_CLASS(2), SMALL_CLASS(4);

    /**
     * fromValue(2) gives LARGE_CLASS, while fromValue(1), which matches no listed code, gives
     * SMALL_CLASS.
     */
    companion object {
        /** Unknown values are taken as a small class, the room type a launch uses by default. */
        fun fromValue(value: Int): RoomType = values().firstOrNull { it.value == value } ?: SMALL_CLASS
    }
}

/** The user that joined the room on this device. */
class EduLocalUser(val userInfo: EduBaseUserInfo, val rtcUid: Int) {
    /**
     * Both getters read through to userInfo on every access.
     */
    val userUuid: String get() = userInfo.userUuid
    val role: EduUserRole get() = userInfo.role
}

/** Where a log upload goes: the app and the base address of the report service. */
interface EduManager {
    fun appId(): String

    fun reportBaseUrl(): String
}

interface StreamProxy : BaseProxy {
    enum class MediaStreamType { None, Audio, Video, Both }

    /**
     * Off is 0 and Open is 1; providers compare stream states only against Open.
     */
    enum class StreamMediaState(val value: Int) { Off(0), Open(1) }

    enum class VideoResolution { Low, High }

    /**
     * Consumed by setLocalVideoStreamConfig and built by StreamProxyMediator from the context's
     * config.
     */
    data class StreamLocalVideoOptions(
        val width: Int,
        val height: Int,
        val frameRate: Int,
        val bitRate: Int,
        val mirror: Boolean
    )

    fun setStreamPublished(streams: List<EduStreamInfo>, type: MediaStreamType, callback: EduCallback<Boolean>?)

    fun setStreamPublishedMuted(streams: EduUpsertStreamsBody, type: MediaStreamType, callback: EduCallback<Boolean>?)

    fun setStreamMuted(streams: List<EduStreamInfo>, type: MediaStreamType, callback: EduCallback<Boolean>?)

    fun setLocalVideoStreamConfig(streamInfo: EduStreamInfo, config: StreamLocalVideoOptions): EduError

    fun setRemoteVideoSubscribeLevel(streamInfo: EduStreamInfo, level: VideoResolution): EduError
}

/** The devices of this phone or pad. */
interface MediaProxy : BaseProxy {
    enum class DeviceType { Camera, Mic, Speaker }

    data class SystemDevice(val id: String, val name: String, val type: DeviceType)

    fun openDevice(deviceId: String): Int

    fun closeDevice(deviceId: String): Int

    fun isDeviceOpen(deviceId: String): Boolean

    companion object {
        /**
         * Built on first access, with Kotlin's default synchronized lazy, from four devices keyed
         * by id; the same ids are the keys that getDeviceId results are looked up by.
         */
        private val systemDevices: Map<String, SystemDevice> by lazy {
            listOf(
                SystemDevice("front", "front camera", DeviceType.Camera),
                SystemDevice("back", "back camera", DeviceType.Camera),
                SystemDevice("mic", "microphone", DeviceType.Mic),
                SystemDevice("speaker", "speaker", DeviceType.Speaker)
            ).associateBy { it.id }
        }

        /**
         * Returns the same map instance on every call.
         */
        fun getSystemDeviceMap(): Map<String, SystemDevice> = systemDevices
    }
}
