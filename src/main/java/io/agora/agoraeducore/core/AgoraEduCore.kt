/*
 * Builds and runs one classroom from an AgoraEduCoreConfig. EduRoom, the room manager and the
 * other managers share two providers, so room and user state read in one place is what the others
 * see. The managers and contexts are built lazily and handed out through one EduContextPool.
 * Construction sets the global app id, starts the media engine with a handler that turns its
 * connection and network-quality callbacks into room-provider notices, and registers room and user
 * handlers that pass class state and kick-out on to FCRHandlerManager. A successful join sets up
 * hand-wave and class state before room handlers hear of it. AgoraEduCoreManager keeps a single
 * current core and releases the old one when a new one is created.
 */
package io.agora.agoraeducore.core

import android.content.Context
import io.agora.agoraeducore.BuildConfig
import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.context.AgoraEduContextUserLeaveReason
import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextPool
import io.agora.agoraeducore.core.context.MediaContext
import io.agora.agoraeducore.core.context.MonitorContext
import io.agora.agoraeducore.core.context.RoomContext
import io.agora.agoraeducore.core.context.StreamContext
import io.agora.agoraeducore.core.context.UserContext
import io.agora.agoraeducore.core.context.WidgetContext
import io.agora.agoraeducore.core.group.FCRGroupContext
import io.agora.agoraeducore.core.group.FCRGroupContextImpl
import io.agora.agoraeducore.core.internal.education.api.logger.LogLevel
import io.agora.agoraeducore.core.internal.education.api.statistics.NetworkQuality
import io.agora.agoraeducore.core.internal.education.impl.Constants
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.impl.EduRoom
import io.agora.agoraeducore.core.internal.framework.impl.context.MediaContextImpl
import io.agora.agoraeducore.core.internal.framework.impl.context.MonitorContextImpl
import io.agora.agoraeducore.core.internal.framework.impl.context.MonitorParams
import io.agora.agoraeducore.core.internal.framework.impl.context.RoomContextImpl
import io.agora.agoraeducore.core.internal.framework.impl.context.RoomContextImplCallback
import io.agora.agoraeducore.core.internal.framework.impl.context.StreamContextImpl
import io.agora.agoraeducore.core.internal.framework.impl.context.UserContextImpl
import io.agora.agoraeducore.core.internal.framework.impl.context.WidgetContextImpl
import io.agora.agoraeducore.core.internal.framework.impl.handler.RoomHandler
import io.agora.agoraeducore.core.internal.framework.impl.handler.UserHandler
import io.agora.agoraeducore.core.internal.framework.impl.managers.GroupManager
import io.agora.agoraeducore.core.internal.framework.impl.managers.MediaCompat
import io.agora.agoraeducore.core.internal.framework.impl.managers.RoomManager
import io.agora.agoraeducore.core.internal.framework.impl.managers.StreamManager
import io.agora.agoraeducore.core.internal.framework.impl.managers.UserManager
import io.agora.agoraeducore.core.internal.framework.impl.providers.RoomProvider
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider
import io.agora.agoraeducore.core.internal.framework.impl.proxy.MediaProxyImpl
import io.agora.agoraeducore.core.internal.framework.impl.proxy.ProxyManagerConfig
import io.agora.agoraeducore.core.internal.framework.impl.proxy.ProxyManagerImpl
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser
import io.agora.agoraeducore.core.internal.framework.proxy.EduManager
import io.agora.agoraeducore.core.internal.framework.proxy.MediaProxy
import io.agora.agoraeducore.core.internal.framework.proxy.ProxyManager
import io.agora.agoraeducore.core.internal.rte.module.impl.RteEngineImpl
import io.agora.agoraeducore.core.internal.server.struct.response.EduEntryRes
import io.agora.agoraeducore.core.internal.state.FCRHandlerManager
import io.agora.rtc.Constants as RtcConstants
import io.agora.rtc.IRtcEngineEventHandler

/**
 * One classroom: its room on the education server and in the media engine, the managers of its
 * users and streams, and the contexts through which the classroom UI works with them. The app
 * hears of the class state and of leaving through [FCRHandlerManager].
 */
class AgoraEduCore internal constructor(context: Context, val config: AgoraEduCoreConfig) : EduManager {

    /** Whether the server sends stream states without stream types (see StreamCompat). */
    class Compat(private val compat: Boolean) {
        fun isCompat(): Boolean = compat
    }

    /**
     * The room provider goes to EduRoom and RoomManager, and the media-engine handler below
     * reports to it. The user data provider also goes to the stream and user managers, so all of
     * them work on the same user state.
     */
    private val roomProvider = RoomProvider()
    private val userDataProvider = UserDataProvider()
    private val compat = Compat(config.isCompatMode)
    /**
     * Stays null until EduRoom's callback hands over the entry response. RoomJoinCallback passes
     * it to the user context as it is, so it passes null if the callback has not run yet.
     */
    private var entry: EduEntryRes? = null

    /**
     * The trailing lambda is EduRoom's entry callback. It stores the response and then reads
     * streamContext, which builds the lazy stream context and, through it, the stream manager.
     */
    val eduRoom: EduRoom = EduRoom(config.appId, config.roomUuid, roomProvider, userDataProvider) {
        entry = it
        // The stream manager takes the local user when it is made, so it is made on entry.
        streamContext
    }

    /**
     * The final flag is true only when the latency level's value is 2. Logs are written under the
     * app's cache directory, and encryption configs are null when no media options are given.
     */
    private val proxyManager: ProxyManager = ProxyManagerImpl(
        ProxyManagerConfig(
            config.appId, config.rtmToken, config.roomUuid, config.roomName, config.roomType,
            config.userUuid, config.userName, config.roleType, config.region, config.region,
            LogLevel.INFO, context.cacheDir.absolutePath, config.mediaOptions?.getEncryptionConfigs(),
            config.latencyLevel.value == 2
        )
    )

    /**
     * Each manager is built on first read and is given this core. Because init reads roomContext,
     * the room manager is in fact built during construction.
     */
    private val roomManager by lazy { RoomManager(roomProvider, userDataProvider, this) }
    private val streamManager by lazy { StreamManager(userDataProvider, this, proxyManager) }
    private val userManager by lazy { UserManager(this, userDataProvider) }
    private val groupManager by lazy { GroupManager(this) }

    private val roomContext by lazy { RoomContextImpl(config, roomManager, RoomJoinCallback()) }
    private val userContext by lazy { UserContextImpl(userManager) }
    private val streamContext by lazy { StreamContextImpl(streamManager) }
    private val monitorContext by lazy {
        MonitorContextImpl(this, MonitorParams(config.roomUuid, config.roomName, config.roomType, config.userUuid, config.userName, config.roleType))
    }
    private val mediaContext by lazy {
        MediaContextImpl(proxyManager.getProxy(ProxyManager.ProxyType.Media) as MediaProxy, MediaCompat(this))
    }
    private val widgetContext by lazy { WidgetContextImpl() }
    private val groupContext by lazy { FCRGroupContextImpl(groupManager) }

    /**
     * Each accessor returns a lazy context, so the first call on the pool builds that context and
     * its manager.
     */
    private val pool = object : EduContextPool {
        override fun roomContext(): RoomContext = roomContext
        override fun userContext(): UserContext = userContext
        override fun streamContext(): StreamContext = streamContext
        override fun monitorContext(): MonitorContext = monitorContext
        override fun mediaContext(): MediaContext = mediaContext
        override fun widgetContext(): WidgetContext = widgetContext
        override fun groupContext(): FCRGroupContext = groupContext
    }

    /** The media engine's connection and network reports, handed to the room provider. */
    private val rtcHandler = object : IRtcEngineEventHandler() {
        // Maps the engine's integer state to a context state, and any state not listed falls to
        // Disconnected. For example, CONNECTION_STATE_FAILED becomes Aborted, not Disconnected.
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            val connection = when (state) {
                RtcConstants.CONNECTION_STATE_CONNECTING -> EduContextConnectionState.Connecting
                RtcConstants.CONNECTION_STATE_CONNECTED -> EduContextConnectionState.Connected
                RtcConstants.CONNECTION_STATE_RECONNECTING -> EduContextConnectionState.Reconnecting
                RtcConstants.CONNECTION_STATE_FAILED -> EduContextConnectionState.Aborted
                else -> EduContextConnectionState.Disconnected
            }
            // When the room manager treats the new state as a reconnect, class state is reloaded
            // before the provider announces the connection change.
            if (roomManager.isReconnected(connection)) roomManager.initClassState()
            roomProvider.notifyConnectionStateChanged(connection)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            // In the engine's quality callback, uid 0 stands for the local user, so only the local
            // user's quality is reported. For example, tx 2 and rx 4 are reported as GOOD and BAD.
            if (uid == 0) roomProvider.notifyNetworkQualityChanged(toQuality(txQuality), toQuality(rxQuality))
        }
    }

    /**
     * The app id is set before the engine starts. Reading roomContext and userContext here builds
     * both contexts, along with the room and user managers, as part of the constructor.
     */
    init {
        Constants.APPID = config.appId
        RteEngineImpl.init(context, config.appId, rtcHandler)
        // Tells the app of the class state and of the local user being put out of the room.
        roomContext.addHandler(object : RoomHandler() {
            override fun onClassStateUpdated(state: AgoraEduContextClassState) {
                FCRHandlerManager.notifyClassStateUpdated(config.roomUuid, state)
            }
        })
        userContext.addHandler(object : UserHandler() {
            override fun onLocalUserKickedOut() {
                FCRHandlerManager.notifyRoomStateUpdated(config.roomUuid, AgoraEduContextUserLeaveReason.KickOut)
            }
        })
    }

    /**
     * Given to RoomContextImpl, which reports join and leave results through it.
     */
    private inner class RoomJoinCallback : RoomContextImplCallback() {
        override fun onRoomJoinSuccess(localUser: EduLocalUser) {
            // The steps run in this order: the wave list from the entry response, then class
            // state, then the room handlers.
            userContext.setWaveList(entry)
            roomManager.initClassState()
            val roomInfo = roomContext.getRoomInfo()
            roomContext.forEachHandler { it.onJoinRoomSuccess(roomInfo) }
        }

        override fun onRoomJoinFail(e: EduError?) {
            val roomInfo = roomContext.getRoomInfo()
            // A null error turns into code -1 with a null message.
            val error = io.agora.agoraeducore.core.context.EduContextError(e?.type ?: -1, e?.msg)
            roomContext.forEachHandler { it.onJoinRoomFailure(roomInfo, error) }
        }

        override fun onRoomLeaveSuccess() {
            // A leave that succeeds reaches the app as a Normal leave, while a kick-out is
            // reported as KickOut from the user handler in init.
            FCRHandlerManager.notifyRoomStateUpdated(config.roomUuid, AgoraEduContextUserLeaveReason.Normal)
        }
    }

    fun eduContextPool(): EduContextPool = pool

    fun room(): EduRoom? = eduRoom

    fun localUser(): EduLocalUser? = eduRoom.localUser

    fun compat(): Compat = compat

    override fun appId(): String = config.appId

    override fun reportBaseUrl(): String = BuildConfig.REPORT_BASE_URL

    /** Leaves the media channel and drops the room's managers and data. */
    fun release() {
        // The media channel is left first. Any manager not yet read is built here just to be
        // recycled, because reading a lazy property creates it.
        RteEngineImpl.leaveChannel(config.roomUuid)
        roomManager.recycle()
        streamManager.recycle()
        userManager.recycle()
        groupManager.recycle()
        userDataProvider.recycle()
    }

    /**
     * Maps the engine's quality score, where 1–2 is GOOD, 3–5 is BAD, 6 is DOWN, and 0 or anything
     * else is UNKNOWN. For example, 5 becomes BAD.
     */
    private fun toQuality(value: Int): NetworkQuality = when (value) {
        1, 2 -> NetworkQuality.GOOD
        3, 4, 5 -> NetworkQuality.BAD
        6 -> NetworkQuality.DOWN
        else -> NetworkQuality.UNKNOWN
    }
}

/** The classroom in use; a new one replaces and releases the one before. */
object AgoraEduCoreManager {
    /**
     * Volatile, so getCurrent, which takes no lock, still sees the latest core set by create or
     * release.
     */
    @Volatile
    private var current: AgoraEduCore? = null

    /**
     * The previous core is released before the new one is built, so its channel has been left
     * before the new core starts the engine again.
     */
    @Synchronized
    fun create(context: Context, config: AgoraEduCoreConfig): AgoraEduCore {
        current?.release()
        return AgoraEduCore(context, config).also { current = it }
    }

    /**
     * Reads without a lock, and returns null before the first create and after release.
     */
    fun getCurrent(): AgoraEduCore? = current

    @Synchronized
    fun release() {
        // The core is released before the reference is cleared, and the lock keeps this from
        // interleaving with create.
        current?.release()
        current = null
    }
}
