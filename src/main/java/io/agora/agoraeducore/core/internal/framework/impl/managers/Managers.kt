package io.agora.agoraeducore.core.internal.framework.impl.managers

import com.google.gson.Gson
import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextMediaStreamType
import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.EduContextNetworkQuality
import io.agora.agoraeducore.core.group.FcrGroupUserManager
import io.agora.agoraeducore.core.internal.education.api.statistics.NetworkQuality
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider
import io.agora.agoraeducore.core.internal.framework.proxy.StreamProxy

internal abstract class BaseManager {
    protected val gson = Gson()

    abstract fun recycle()

    /** The JSON of one property; "null" when it is missing. */
    protected fun getJsonStringProperty(properties: Map<String, Any>, key: String): String = gson.toJson(properties[key])
}

/** Whether the local user is leaving the room, so that losing the connection is not taken as a fault. */
internal object UserOnlineManager {
    @Volatile
    private var exitRoom = false

    fun setExitRoom(exit: Boolean) {
        exitRoom = exit
    }

    fun isExitRoom(): Boolean = exitRoom
}

/**
 * Turns the media engine's send and receive quality into the classroom's network quality (the
 * worse of the two) and tells the monitor handlers when it changes.
 */
internal class RoomNetWorkQualityManager(private val eduCore: AgoraEduCore) {
    private var last: EduContextNetworkQuality? = null

    fun updateNetworkQualityChange(tx: NetworkQuality, rx: NetworkQuality) {
        val quality = toContextQuality(if (tx.ordinal >= rx.ordinal) tx else rx)
        if (quality == last) return
        last = quality
        eduCore.eduContextPool().monitorContext()?.forEachHandler {
            it.onLocalNetworkQualityUpdated(quality)
        }
    }

    private fun toContextQuality(quality: NetworkQuality): EduContextNetworkQuality = when (quality) {
        NetworkQuality.GOOD -> EduContextNetworkQuality.Good
        NetworkQuality.BAD -> EduContextNetworkQuality.Bad
        NetworkQuality.DOWN -> EduContextNetworkQuality.Down
        NetworkQuality.UNKNOWN -> EduContextNetworkQuality.Unknown
    }

    fun recycle() {
        last = null
    }
}

/**
 * Servers in compat mode send the audio and video state of a stream but not its type: the type
 * is taken from the states that the user data provider holds.
 */
internal class StreamCompat(private val eduCore: AgoraEduCore, private val dataProvider: UserDataProvider) {
    fun repairStreamInfo(info: AgoraEduContextStreamInfo): AgoraEduContextStreamInfo {
        val stream = dataProvider.getStreamInfo(info.streamUuid) ?: return info
        val audio = stream.audioState == StreamProxy.StreamMediaState.Open
        val video = stream.videoState == StreamProxy.StreamMediaState.Open
        info.streamType = when {
            audio && video -> AgoraEduContextMediaStreamType.Both
            audio -> AgoraEduContextMediaStreamType.Audio
            video -> AgoraEduContextMediaStreamType.Video
            else -> AgoraEduContextMediaStreamType.None
        }
        return info
    }
}

/** The room's groups: the users of each group are dropped with the room. */
internal class GroupManager(private val eduCore: AgoraEduCore) : BaseManager() {
    override fun recycle() {
        FcrGroupUserManager.clearGroupList()
    }
}
