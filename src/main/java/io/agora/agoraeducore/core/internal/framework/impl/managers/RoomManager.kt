/*
 * Connects room-level events to the edu context handlers and offers join, leave and room-property
 * operations for one room. The provider listener routes each room-property change by its `cmd`
 * code to one of the handler lambdas below, then passes codes 1, 11 and 501 on to the record and
 * group command managers. `updateClassState` reads the class state and start time from the room's
 * "schedule" property and caches them, and `getClassInfo` returns them. `roomJoined` is read and
 * written under this instance's monitor. Property writes go through `RoomController`, with results
 * adapted by `RoomEduTransitiveCallback`; the listener is registered at construction and removed
 * in `recycle`.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextClassInfo
import io.agora.agoraeducore.core.context.AgoraEduContextClassState
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.context.FcrRecordingState
import io.agora.agoraeducore.core.internal.edu.common.bean.handsup.HandsUpConfig
import io.agora.agoraeducore.core.internal.education.api.room.data.EduRoomState
import io.agora.agoraeducore.core.internal.education.api.room.data.RoomJoinOptions
import io.agora.agoraeducore.core.internal.education.api.room.data.RoomMediaOptions
import io.agora.agoraeducore.core.internal.education.api.statistics.NetworkQuality
import io.agora.agoraeducore.core.internal.education.impl.cmd.manager.FCRGroupCMDManager
import io.agora.agoraeducore.core.internal.education.impl.cmd.manager.FcrRecordCMDManager
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.data.EduUserRole
import io.agora.agoraeducore.core.internal.framework.impl.context.RoomContextImplCallback
import io.agora.agoraeducore.core.internal.framework.impl.providers.BaseRoomProviderListener
import io.agora.agoraeducore.core.internal.framework.impl.providers.RoomProvider
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import io.agora.agoraeducore.core.internal.log.LogX
import io.agora.agoraeducore.extensions.widgets.bean.AgoraWidgetDefaultId

internal class RoomManager(
    private val roomProvider: RoomProvider,
    private val userDataProvider: UserDataProvider,
    private val eduCore: AgoraEduCore
) : BaseManager() {

    private val tag = "RoomManager"

    /**
     * Shared with `eduCore`: `updateClassState` writes start time, duration and close delay into
     * it, and `getClassInfo` reads duration and close delay back from it.
     */
    val config = eduCore.config
    /**
     * Cached class state. It stays INIT until `updateClassState` runs, so `getClassInfo` reports
     * Before until then.
     */
    private var curState = EduRoomState.INIT
    private var startTime: Long = 0
    /**
     * Prefix that deletion keys must carry. Action 2 in `handleFlexProperties` strips it to get
     * the key reported to handlers.
     */
    private val flexPropertyPrefix = "flexProps."

    /**
     * Copied into the join options only when `joinRoom` builds them, so it must be set before the
     * join call to take effect.
     */
    var isOnlyJoinRtcChannel = false

    private val roomController = RoomController(config.getAppId(), config.getRoomUuid())
    private val netWorkQualityManager = RoomNetWorkQualityManager(eduCore)
    private val groupCMDManager = FCRGroupCMDManager(eduCore)
    private val recordCMDManager = FcrRecordCMDManager(eduCore)

    private val roomListener = object : BaseRoomProviderListener() {
        override fun onRoomPropertiesChanged(
            changedProperties: Map<String, Any>,
            properties: Map<String, Any>,
            action: Int,
            cmd: Int,
            causeData: String,
            operator: EduBaseUserInfo?
        ) {
            // Maps a command code to a handler. Codes not listed here get no handler, but they can
            // still reach the second `when` below.
            val handler = when (cmd) {
                4 -> handleClassStateChange
                5 -> handleHandsWaveEnableChange
                6 -> handleRoomMuteChat
                8 -> handleFlexPropertiesChange
                501 -> handleRewardChange
                1400 -> handleCarouselChange
                else -> null
            }
            // The operator is converted to context user info only when present. Otherwise each
            // handler receives null.
            handler?.invoke(
                changedProperties, properties, action, causeData,
                operator?.let { userDataProvider.toAgoraEduContextUserInfo(it) }
            )
            // Runs after the handler above and is separate from it, so code 501 triggers both
            // `handleRewardChange` and `handleGroupInvite`.
            when (cmd) {
                1 -> recordCMDManager.handleRecord(changedProperties)
                11 -> groupCMDManager.handleGroupChange(causeData, changedProperties, operator)
                501 -> groupCMDManager.handleGroupInvite(causeData, changedProperties)
            }
        }

        override fun onNetworkQualityChanged(tx: NetworkQuality, rx: NetworkQuality) {
            netWorkQualityManager.updateNetworkQualityChange(tx, rx)
        }

        override fun onConnectionStateChanged(state: EduContextConnectionState) {
            // Forwards the connection state unchanged to every monitor handler. Nothing happens if
            // the monitor context is absent.
            eduCore.eduContextPool().monitorContext()?.forEachHandler {
                it.onLocalConnectionUpdated(state)
            }
        }
    }

    /**
     * Re-reads the hands-up config from the current room properties instead of the changed map.
     * Handlers are told only when parsing returns a config.
     */
    private val handleHandsWaveEnableChange: (Map<String, Any>, Map<String, Any>, Int, String, AgoraEduContextUserInfo?) -> Unit = { changedProperties, properties, action, cause, operator ->
        parseHandsUpConfig()?.let { config ->
            eduCore.eduContextPool().userContext()?.forEachHandler {
                // Only an enabled value of exactly 1 counts as enabled. Any other value reports
                // disabled.
                it.onHandsWaveEnabled(config.getEnabled() == 1)
            }
        }
    }

    /**
     * Parses in two stages: the "processes" property becomes a map, then its "handsUp" entry
     * becomes a `HandsUpConfig`. Returns null when `eduCore` has no room.
     */
    private fun parseHandsUpConfig(): HandsUpConfig? {
        return eduCore.room()?.let {
            val roomProperties = it.getRoomProperties()
            val handsUpJsonStr =
                getJsonStringProperty(roomProperties, "processes")
            val processMap: Map<String, Any> =
                Gson().fromJson(handsUpJsonStr, object : TypeToken<Map<String, Any>>() {}.type)
            val configJsonStr = getJsonStringProperty(processMap, "handsUp")
            Gson().fromJson(configJsonStr, HandsUpConfig::class.java)
        }
    }

    private fun handleClassStateChange(
        changedProperties: Map<String, Any>,
        properties: Map<String, Any>,
        action: Int,
        cause: String,
        operator: AgoraEduContextUserInfo?
    ) {
        updateClassState()
    }

    /**
     * Treats `cause` as a JSON object whose keys are user uuids. Invalid JSON yields null and no
     * notifications. Each uuid that `userDataProvider` knows is reported with its current reward
     * count; unknown uuids are skipped.
     */
    private val handleRewardChange: (Map<String, Any>, Map<String, Any>, Int, String, AgoraEduContextUserInfo?) -> Unit = { changedProperties, properties, action, cause, operator ->
        LogX.i(tag, "Reward change, action " + action + ", " + cause)
        val users = try {
            gson.fromJson(cause, Map::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
        users?.forEach { (userUuid) ->
            userDataProvider.getUserInfo(userUuid as String)?.let { userInfo -> userDataProvider.toAgoraEduContextUserInfo(userInfo) }?.let { user ->
                eduCore.eduContextPool().userContext()?.let { context ->
                    context.forEachHandler { it.onUserRewarded(user, context.getUserRewardCount(user.userUuid), operator) }
                }
            }
        }
    }

    /**
     * Gson-parsed JSON numbers arrive as Double, so "muteChat" 1.0 sends {"mute":true} to the chat
     * widget and any other number sends false. A missing or non-numeric value sends nothing.
     */
    private val handleRoomMuteChat: (Map<String, Any>, Map<String, Any>, Int, String, AgoraEduContextUserInfo?) -> Unit = { changedProperties, properties, action, cause, operator ->
        LogX.i(tag, "Room  change, action " + action + ", " + cause)
        (changedProperties["muteChat"] as? Double)?.let { muteChat ->
            eduCore.eduContextPool().widgetContext()?.sendMessageToWidget(Gson().toJson(
                mapOf("mute" to (muteChat.toInt() == 1))
            ), AgoraWidgetDefaultId.Chat.id)
        }
    }

    private val handleFlexPropertiesChange: (Map<String, Any>, Map<String, Any>, Int, String, AgoraEduContextUserInfo?) -> Unit = { changedProperties, properties, action, cause, operator ->
        LogX.i(tag, "Room properties change, action " + action + ", " + cause)
        handleFlexProperties(changedProperties, properties, action, cause, operator)
    }

    private val handleCarouselChange: (Map<String, Any>, Map<String, Any>, Int, String, AgoraEduContextUserInfo?) -> Unit = { changedProperties, properties, action, cause, operator ->
        LogX.i(tag, "Room properties change:${changedProperties}" + ", action " + action + ", " + cause)
    }

    /**
     * The call inside resolves to the private function of the same name, not to this property, so
     * it ends in `updateClassState`.
     */
    private val handleClassStateChange: (Map<String, Any>, Map<String, Any>, Int, String, AgoraEduContextUserInfo?) -> Unit = { changedProperties, properties, action, cause, operator ->
        LogX.i(tag, "Room properties change:${changedProperties}" + ", action " + action + ", " + cause)
        handleClassStateChange(changedProperties, properties, action, cause, operator)
    }

    private fun handleFlexProperties(
        changedProperties: Map<String, Any>,
        properties: Map<String, Any>,
        action: Int,
        cause: String,
        operator: AgoraEduContextUserInfo?
    ) {
        // An unparsable or non-object `cause` becomes an empty map, so handlers always get a
        // non-null cause.
        val causeMap = try {
            GsonUtil.gson.fromJson(cause, Map::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        } as? Map<String, Any> ?: mutableMapOf()
        when (action) {
            // 1: properties updated
            1 -> {
                // Changed keys are folded into `batchProperties` through
                // `GsonUtil.insertBatchValue`. Only the "flexProps" entry is forwarded; if it is
                // absent or not a map, handlers receive an empty map.
                val batchProperties = mutableMapOf<String, Any>()
                changedProperties.forEach { (key, value) ->
                    GsonUtil.insertBatchValue(batchProperties, key, value)
                }
                val realChangedProperties =
                    batchProperties["flexProps"] as? MutableMap<String, Any> ?: mutableMapOf()
                eduCore.eduContextPool().roomContext()?.forEachHandler {
                    it.onRoomPropertiesUpdated(realChangedProperties, causeMap, operator)
                }

            }
            // 2: properties deleted
            2 -> {
                // Keeps only keys carrying the prefix and returns the remainder. For example,
                // "flexProps.score" becomes "score", while "flexProps." alone leaves an empty key
                // and is dropped. Keys without the prefix are logged and dropped. Action values
                // other than 1 and 2 notify nobody.
                val deleteProperties = changedProperties.keys.mapNotNull {
                    if (it.startsWith(flexPropertyPrefix)) {
                        val key = if (it.length > flexPropertyPrefix.length) {
                            it.substring(flexPropertyPrefix.length)
                        } else {
                            ""
                        }
                        if (key.isNotEmpty()) {
                            return@mapNotNull key
                        }
                    } else {
                        LogX.i(tag, "room properties changed, an exception may occur, a property does not starts with a valid prefix: $it")
                    }
                    return@mapNotNull null
                }
                eduCore.eduContextPool().roomContext()?.forEachHandler {
                    it.onRoomPropertiesDeleted(deleteProperties, causeMap, operator)
                }
            }
        }
    }

    /**
     * Runs after all handler lambdas above are initialized, so a callback arriving right after
     * registration never finds a handler still unset.
     */
    init {
        roomProvider.registerListener(roomListener)
    }

    /**
     * Last state passed to `isReconnected`. It starts Disconnected, so the first call cannot
     * report a reconnection.
     */
    private var curConnectionState = EduContextConnectionState.Disconnected
    private val _scheduleKey = "schedule"
    private val _stateKey = "state"
    private val _startTimeKey = "startTime"
    private val _durationKey = "duration"
    private val _closeDelayKey = "closeDelay"

    var roomJoined = false

    /**
     * Synchronized together with the join callback's `synchronized(this@RoomManager)` block and
     * `hasJoinedRoom`. A second call after a successful join fails at once with an internal error
     * instead of joining again.
     */
    @Synchronized
    fun joinRoom(callback: RoomContextImplCallback? = null) {
        if(roomJoined){
            val message = "$tag:already joined room ${config.getRoomName()} successfully, do not join again"
            LogX.w(message)
            callback?.onRoomJoinFail(EduError.internalError(message))
            return
        }
        // Auto-publish and auto-subscribe are always off on this path. A success that carries a
        // null local user is reported to the caller as a failure.
        joinRoom(
            config.getUserName(),
            config.getUserUuid(),
            config.getRteRole(),
            EduUserRole.fromValue(config.getRoleType()),
            false,
            false,
            object : EduCallback<EduLocalUser> {
                override fun onSuccess(localUser: EduLocalUser?) {
                    localUser?.let {
                        callback?.onRoomJoinSuccess(it)
                    } ?: run {
                        callback?.onRoomJoinFail(EduError.internalError("Empty local user found"))
                    }
                }

                override fun onFailure(error: EduError) {
                    callback?.onRoomJoinFail(error)
                }
            })
    }

    private fun joinRoom(
        userName: String,
        userUuid: String?,
        rteRole: String,
        role: EduUserRole,
        autoPublish: Boolean,
        autoSubscribe: Boolean,
        callback: EduCallback<EduLocalUser>
    ) {

        val roomMediaOptions = RoomMediaOptions(
            autoPublish,
            autoSubscribe,
            config.mediaOptions?.getEncryptionConfigs()
        )
        val roomJoinOptions = RoomJoinOptions(
            userUuid!!, userName, role,
            roomMediaOptions,
            config.getRoomType(),
            config.getVideoEncoderConfig()?.convert(),
            config.getLatencyLevel().convert()
        )
        roomJoinOptions.setRteRole(rteRole)
        roomJoinOptions.setOnlyJoinRtcChannel(isOnlyJoinRtcChannel)
        val room = eduCore.room()
        room?.let {
            it.join(roomJoinOptions, object : EduCallback<EduLocalUser> {
                override fun onSuccess(localUser: EduLocalUser?) {
                    // Sets `roomJoined` under the same monitor as the public `joinRoom`, which
                    // makes the flag visible to the next guarded call.
                    synchronized(this@RoomManager) {
                        localUser?.let {
                            roomJoined = true
                            callback.onSuccess(localUser)
                        } ?: run {
                            roomJoined = false
                            callback.onFailure(EduError.internalError("Empty local user found"))
                        }
                    }
                }

                // A failed join does not change `roomJoined`.
                override fun onFailure(error: EduError) {
                    callback.onFailure(error)
                }
            })
        } ?: kotlin.run {
            LogX.e(tag, "join ---> No room ${config.getRoomName()} found")
            // With no room on `eduCore`, the failure is reported synchronously, before `joinRoom`
            // returns.
            callback.onFailure(EduError.internalError("No room ${config.getRoomName()} found"))
        }
    }

    @Synchronized
    fun hasJoinedRoom():Boolean{
        return roomJoined
    }

    @Synchronized
    fun leaveRoom(callback: RoomContextImplCallback? = null) {
        val room = eduCore.room()
        // The outcome is reported only through `callback`. `roomJoined` is not changed here.
        room?.let {
            it.leave(object : EduCallback<Unit> {
                override fun onSuccess(data: Unit?) {
                    callback?.onRoomLeaveSuccess()
                }

                override fun onFailure(error: EduError) {
                    callback?.onRoomLeaveFail(error)
                }

            })
        } ?: kotlin.run {
            LogX.e(tag, "leaveRoom ---> No room ${config.getRoomName()} found")
            // A missing room counts as a successful leave.
            callback?.onRoomLeaveSuccess()
        }

    }

    fun initClassState() {
        updateClassState()
    }

    /**
     * True only for the transition from Reconnecting to Connected, and every call records the new
     * state. The sequence Connected, Reconnecting, Connected returns false, false, true; calling
     * Connected twice afterwards returns false.
     */
    fun isReconnected(connectionState: EduContextConnectionState): Boolean {
        val res = curConnectionState == EduContextConnectionState.Reconnecting &&
                connectionState == EduContextConnectionState.Connected
        curConnectionState = connectionState
        return res
    }

    /**
     * Returns only the "flexProps" subtree of the room properties. It is null when there is no
     * room or that entry is not a map.
     */
    fun getRoomProperties(): Map<String, Any>? {
        return getInternalRoomProperties()?.get("flexProps") as? MutableMap<String, Any>
    }

    internal fun getInternalRoomProperties(): Map<String, Any>? {
        return eduCore.room()?.getRoomProperties()
    }

    /**
     * The state change and the result both go through `RoomController`. This method does not
     * update `curState`; the property change event does that later.
     */
    fun updateCourseState(
        state: AgoraEduContextClassState,
        callback: EduContextCallback<Unit>? = null
    ) {
        roomController.updateCourseState(
            state,
            RoomEduTransitiveCallback(callback)
        )
    }

    fun updateFlexProps(
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        callback: EduContextCallback<Unit>?
    ) {
        // Copies are passed, so the caller's maps are never handed on as mutable maps.
        roomController.updateFlexProps(
            properties.toMutableMap(),
            cause?.toMutableMap(),
            RoomEduTransitiveCallback(callback)
        )
    }

    fun deleteFlexProps(
        properties: List<String>,
        cause: Map<String, Any>?,
        callback: EduContextCallback<Unit>?
    ) {
        roomController.deleteFlexProps(
            properties,
            cause?.toMutableMap(),
            RoomEduTransitiveCallback(callback)
        )
    }

    private fun updateClassState() {
        // With no room or no "schedule" map, every value below is missing. The state then falls
        // back to 0 and the times stay null.
        val roomProperties = eduCore.room()?.getRoomProperties() ?: mapOf()

        val scheduleData =
            roomProperties[_scheduleKey] as? Map<String, Any> ?: mapOf()
        val state = scheduleData[_stateKey]?.toString()?.toDouble()?.toInt() ?: 0
        val roomState = convertClassState(state)
        val startTime = scheduleData[_startTimeKey]?.toString()?.toDouble()?.toLong()
        val duration = scheduleData[_durationKey]?.toString()?.toDouble()?.toLong()
        val closeDelay = scheduleData[_closeDelayKey]?.toString()?.toDouble()?.toLong()

        curState = roomState
        // A missing start time caches 0, but the config keeps its previous start time because
        // `setStartTime` below is skipped.
        this.startTime = startTime ?: 0L

        val eduContextClassState = convertClassState(curState)
        // Handlers are notified before the duration and close delay are written to the config, so
        // a handler calling `getClassInfo` here sees the new state with the old duration and close
        // delay.
        eduCore.eduContextPool().roomContext()?.getHandlers()?.forEach {
            it.onClassStateUpdated(eduContextClassState)
        }

        if (eduContextClassState == AgoraEduContextClassState.RoomClosed) {
            // The exit flag is set before `onRoomClosed` handlers run, so they already observe it.
            UserOnlineManager.setExitRoom(true)
            eduCore.eduContextPool().roomContext()?.getHandlers()?.forEach {
                it.onRoomClosed()
            }
        }

        // Only logged. Whatever values are present are still applied below.
        if (duration == null || closeDelay == null) {
            LogX.e(tag, "roomProperties.schedule data is incomplete, please check!: ${GsonUtil.toJson(scheduleData)}")
        }

        startTime?.let { config.setStartTime(it) }
        duration?.let { config.setDuration(it) }
        closeDelay?.let { config.setCloseDelay(it) }
    }

    fun getClassInfo(): AgoraEduContextClassInfo {
        // State and start time come from this manager's cache; duration and close delay come from
        // the config.
        return AgoraEduContextClassInfo(
            convertClassState(curState),
            startTime,
            config.getDuration(),
            config.getCloseDelay()
        )
    }

    private fun convertClassState(state: EduRoomState): AgoraEduContextClassState {
        return when (state) {
            EduRoomState.INIT -> AgoraEduContextClassState.Before
            EduRoomState.START -> AgoraEduContextClassState.During
            EduRoomState.END -> AgoraEduContextClassState.After
            EduRoomState.ROOMCLOSED -> AgoraEduContextClassState.RoomClosed
        }
    }

    /**
     * Anything that is not the value of START, END or ROOMCLOSED, including the 0 default, becomes
     * INIT.
     */
    private fun convertClassState(state: Int): EduRoomState {
        return when (state) {
            EduRoomState.START.getValue() -> EduRoomState.START
            EduRoomState.END.getValue() -> EduRoomState.END
            EduRoomState.ROOMCLOSED.getValue() -> EduRoomState.ROOMCLOSED
            else -> EduRoomState.INIT
        }
    }

    /**
     * Removes the listener registered in `init`, so no property, network or connection events
     * reach this instance afterwards.
     */
    override fun recycle() {
        roomProvider.removeListeners(roomListener)
        netWorkQualityManager.recycle()
    }

    /**
     * 录制 state 为 1 时：ready 为 true -> STARTED，否则 -> STARTING；其他情况 -> STOPPED
     */
    fun getRecordingState(): FcrRecordingState {
        var recordingState = FcrRecordingState.STOPPED
        // Reads through `eduRoom`, not `room()`. A missing room or missing "record" entry leaves
        // the result STOPPED.
        val roomProperties = eduCore.eduRoom?.getRoomProperties()
        val roomRecord = roomProperties?.get("record") as Map<String, Any?>?
        val roomRecordState = roomRecord?.get("state") as? Double
        when (roomRecordState) {
            // The state is compared as Double because Gson parses JSON numbers that way. "ready"
            // must be the Boolean true; a missing or non-Boolean value gives STARTING.
            1.0 -> recordingState = if (roomRecord?.get("ready") as? Boolean == true) {
                FcrRecordingState.STARTED
            } else {
                FcrRecordingState.STARTING
            }
            else -> {
            }
        }
        return recordingState
    }

    /**
     * Adapts controller callbacks to context callbacks, turning an `EduError` into an
     * `EduContextError` with the same type and message. With a null callback, results are dropped.
     */
    internal inner class RoomEduTransitiveCallback(private val callback: EduContextCallback<Unit>?) :
        EduCallback<Unit> {
        override fun onSuccess(data: Unit?) {
            callback?.onSuccess(data)
        }

        override fun onFailure(error: EduError) {
            callback?.onFailure(EduContextError(error.type, error.msg))
        }

    }
}
