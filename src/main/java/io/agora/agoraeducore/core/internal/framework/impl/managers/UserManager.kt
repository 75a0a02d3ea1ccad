/*
 * Serves the room's users, co-hosts, carousel, rewards and hand-waving state by reading the user
 * data provider and the room's property maps. Every change is sent to the server through the
 * UserService Retrofit interface. Each request is enqueued with a ResultCallback, which turns the
 * server's code or the HTTP error into the listener's onSuccess or onFailure. No method here
 * alters local state itself.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextCarouselInfo
import io.agora.agoraeducore.core.context.AgoraEduContextCoHostCarouselCondition
import io.agora.agoraeducore.core.context.AgoraEduContextCoHostCarouselType
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserRole
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.internal.education.impl.network.CoreRetrofitManager
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider
import io.agora.agoraeducore.core.internal.server.requests.service.UserService
import io.agora.agoraeducore.core.internal.server.struct.request.DeleteFlexPropertiesReq
import io.agora.agoraeducore.core.internal.server.struct.request.RewardItem
import io.agora.agoraeducore.core.internal.server.struct.request.RewardRequest
import io.agora.agoraeducore.core.internal.server.struct.request.UserFlexPropsReq
import io.agora.agoraeducore.core.internal.server.struct.response.BaseResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The users of the room. What the room holds (co-hosts, rewards, hand waving, user properties)
 * is read from the room and user properties; changes are asked of the server, and arrive back as
 * property changes of the room.
 */
internal class UserManager(
    private val eduCore: AgoraEduCore,
    private val dataProvider: UserDataProvider
) : BaseManager() {

    /**
     * A getter, so each use reads eduCore.config as it stands at that moment.
     */
    private val config get() = eduCore.config

    /**
     * A getter: the service is fetched from CoreRetrofitManager on every call, not kept in a
     * field.
     */
    private val service: UserService
        get() = CoreRetrofitManager.getService(UserService::class.java)

    /**
     * Before a local user exists, the info is built from the launch config and carries no user
     * properties.
     */
    fun getLocalUserInfo(): AgoraEduContextUserInfo {
        val local = eduCore.localUser()
        return if (local != null) {
            dataProvider.toAgoraEduContextUserInfo(local.userInfo)
        } else {
            AgoraEduContextUserInfo(config.userUuid, config.userName, AgoraEduContextUserRole.fromValue(config.roleType))
        }
    }

    fun getAllUserList(): List<AgoraEduContextUserInfo> =
        dataProvider.getAllUserInfo().map { dataProvider.toAgoraEduContextUserInfo(it) }

    fun getUserListByRole(role: AgoraEduContextUserRole): List<AgoraEduContextUserInfo> =
        getAllUserList().filter { it.role == role }

    /**
     * Yields an empty map when the user is unknown or "flexProps" is not a map; the cast checks
     * only that the value is a Map, not the types of its entries.
     */
    @Suppress("UNCHECKED_CAST")
    fun getUserFlexProperties(userUuid: String): Map<String, Any> =
        dataProvider.getUserInfo(userUuid)?.userProperties?.get("flexProps") as? Map<String, Any> ?: mapOf()

    fun updateUserFlexProperties(userUuid: String, properties: Map<String, Any>, cause: Map<String, Any>?, listener: EduContextCallback<Unit>?) {
        service.updateUserProperties(config.appId, config.roomUuid, userUuid, UserFlexPropsReq(properties, cause)).enqueue(ResultCallback(listener))
    }

    fun deleteUserFlexProperties(userUuid: String, properties: List<String>, cause: Map<String, Any>?, listener: EduContextCallback<Unit>?) {
        service.deleteUserProperties(config.appId, config.roomUuid, userUuid, DeleteFlexPropertiesReq(properties, cause)).enqueue(ResultCallback(listener))
    }

    /**
     * Reads roomProperties["processes"][name]; the result is null when there is no room or either
     * level is not a map.
     */
    private fun process(name: String): Map<*, *>? =
        ((eduCore.room()?.getRoomProperties()?.get("processes") as? Map<*, *>)?.get(name)) as? Map<*, *>

    /** The users that the "coHost" process has accepted. */
    fun getCoHostList(): List<AgoraEduContextUserInfo> {
        // A missing "accepted" entry, or one that is not a list, gives an empty co-host list.
        val accepted = process("coHost")?.get("accepted") as? List<*> ?: return listOf()
        // Entries that are not maps or have no string userUuid are skipped. A uuid the provider
        // does not know is still listed, as a Student named by the entry's userName, or with an
        // empty name when that is missing.
        return accepted.mapNotNull { entry ->
            val uuid = (entry as? Map<*, *>)?.get("userUuid") as? String ?: return@mapNotNull null
            dataProvider.getUserInfo(uuid)?.let { dataProvider.toAgoraEduContextUserInfo(it) }
                ?: AgoraEduContextUserInfo(uuid, (entry["userName"] as? String).orEmpty(), AgoraEduContextUserRole.Student)
        }
    }

    fun addCoHost(userUuid: String, listener: EduContextCallback<Unit>?) {
        service.addCoHost(config.appId, config.roomUuid, userUuid).enqueue(ResultCallback(listener))
    }

    fun removeCoHost(userUuid: String, listener: EduContextCallback<Unit>?) {
        service.removeCoHost(config.appId, config.roomUuid, userUuid).enqueue(ResultCallback(listener))
    }

    fun removeAllCoHosts(listener: EduContextCallback<Unit>?) {
        service.removeAllCoHosts(config.appId, config.roomUuid).enqueue(ResultCallback(listener))
    }

    fun startCoHostCarousel(
        updateInterval: Int,
        updateTimes: Int,
        type: AgoraEduContextCoHostCarouselType,
        condition: AgoraEduContextCoHostCarouselCondition,
        listener: EduContextCallback<Unit>?
    ) {
        // type and condition are sent as ordinal + 1, so the first enum constant goes out as 1.
        // getCoHostCarousel subtracts 1 to read them back.
        val body = mapOf<String, Any>(
            "interval" to updateInterval,
            "count" to updateTimes,
            "type" to type.ordinal + 1,
            "condition" to condition.ordinal + 1
        )
        // The third argument is the carousel state: 1 starts it here and 0 stops it in
        // stopCoHostCarousel, matching the "state" that getCoHostCarousel checks.
        service.setCoHostCarousel(config.appId, config.roomUuid, 1, body).enqueue(ResultCallback(listener))
    }

    fun stopCoHostCarousel(listener: EduContextCallback<Unit>?) {
        service.setCoHostCarousel(config.appId, config.roomUuid, 0, mapOf()).enqueue(ResultCallback(listener))
    }

    /** The "carousel" room property: state 1 is running. */
    fun getCoHostCarousel(): AgoraEduContextCarouselInfo {
        // With no "carousel" map, the carousel is reported as not running and its other fields
        // keep their defaults.
        val carousel = eduCore.room()?.getRoomProperties()?.get("carousel") as? Map<*, *>
            ?: return AgoraEduContextCarouselInfo(false)
        // A missing or non-numeric value reads as 0, and a fractional one is truncated, so 2.5
        // gives 2. A "type" of 0 gives index -1, which falls back to Sequence.
        fun number(key: String) = (carousel[key] as? Number)?.toInt() ?: 0
        return AgoraEduContextCarouselInfo(
            number("state") == 1,
            number("interval"),
            number("count"),
            AgoraEduContextCoHostCarouselType.values().getOrElse(number("type") - 1) { AgoraEduContextCoHostCarouselType.Sequence },
            AgoraEduContextCoHostCarouselCondition.values().getOrElse(number("condition") - 1) { AgoraEduContextCoHostCarouselCondition.None }
        )
    }

    fun rewardUsers(userUuids: List<String>, rewardCount: Int, listener: EduContextCallback<Unit>?) {
        // Every listed user gets the same rewardCount in one request.
        val req = RewardRequest(userUuids.map { RewardItem(it, rewardCount) })
        service.rewardUsers(config.appId, config.roomUuid, req).enqueue(ResultCallback(listener))
    }

    /** The "reward" user property's count; 0 for an unknown user or none given. */
    fun getRewardCount(userUuid: String): Int {
        val reward = dataProvider.getUserInfo(userUuid)?.userProperties?.get("reward") as? Map<*, *>
        return (reward?.get("count") as? Number)?.toInt() ?: 0
    }

    /** type 1 lets the user come back, 2 bans the user from the room. */
    fun kickOut(userUuid: String, ban: Boolean, listener: EduContextCallback<Unit>?) {
        service.kickOut(config.appId, config.roomUuid, userUuid, mapOf("type" to if (ban) 2 else 1)).enqueue(ResultCallback(listener))
    }

    fun setHandsWaveEnable(enable: Boolean, listener: EduContextCallback<Unit>?) {
        // Sent as 1 to enable and 0 to disable; getHandsWaveEnable reads the same value back from
        // the "handsUp" process.
        service.setHandsWaveEnable(config.appId, config.roomUuid, if (enable) 1 else 0).enqueue(ResultCallback(listener))
    }

    /** The "handsUp" process: enabled 1 lets students raise their hands. */
    fun getHandsWaveEnable(): Boolean = (process("handsUp")?.get("enabled") as? Number)?.toInt() == 1

    /** Raises the local user's hand for wavePos seconds, with the given payload. */
    fun handsWave(wavePos: Int, properties: Map<String, Any>?, listener: EduContextCallback<Unit>?) {
        // Falls back to the config's uuid when no local user has been set yet.
        val userUuid = eduCore.localUser()?.userUuid ?: config.userUuid
        val body = mapOf<String, Any?>("durationSec" to wavePos, "payload" to properties)
        service.handsWave(config.appId, config.roomUuid, userUuid, body).enqueue(ResultCallback(listener))
    }

    /** Lowers the hand of the given user, or of the local user. */
    fun handsDown(listener: EduContextCallback<Unit>?, userUuid: String?) {
        // The target is, in order of priority, the given uuid, then the local user, then the
        // config's uuid.
        val target = userUuid ?: eduCore.localUser()?.userUuid ?: config.userUuid
        service.handsDown(config.appId, config.roomUuid, target).enqueue(ResultCallback(listener))
    }

    /**
     * The manager holds no state of its own, so there is nothing to clear.
     */
    override fun recycle() {
    }

    /** A body with code 0 is success; another code, an HTTP error or a failed call is a failure. */
    private inner class ResultCallback(private val listener: EduContextCallback<Unit>?) : Callback<BaseResponseBody> {
        /**
         * A parsed body decides the outcome by its code. With no body (an HTTP error status), the
         * error body is parsed instead.
         */
        override fun onResponse(call: Call<BaseResponseBody>, response: Response<BaseResponseBody>) {
            val body = response.body()
            when {
                body != null && body.code == 0 -> listener?.onSuccess(Unit)
                body != null -> listener?.onFailure(EduContextError(body.code, body.msg))
                else -> {
                    // An error answer carries the server's code and message in its body.
                    val error = runCatching {
                        // runCatching turns a failed read or malformed JSON into null. Then, for
                        // example, a 404 with a plain-text body is reported as code 404 with the
                        // HTTP status message.
                        gson.fromJson(response.errorBody()?.string(), BaseResponseBody::class.java)
                    }.getOrNull()
                    listener?.onFailure(EduContextError(error?.code ?: response.code(), error?.msg ?: response.message()))
                }
            }
        }

        override fun onFailure(call: Call<BaseResponseBody>, t: Throwable) {
            // Network failures and conversion exceptions all get the fixed HTTP_UNKNOW_CODE, with
            // the throwable's message, which may be null.
            listener?.onFailure(EduContextError(CoreRetrofitManager.HTTP_UNKNOW_CODE, t.message))
        }
    }
}
