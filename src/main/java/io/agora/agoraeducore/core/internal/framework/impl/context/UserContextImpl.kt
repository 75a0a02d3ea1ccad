/*
 * Implements the user context by handing nearly every query and command to the UserManager it is
 * given. It keeps one piece of state of its own: the list of users currently waving a hand.
 * setWaveList seeds that list from the entry response. After that, a UserHandler registered in
 * init keeps it current, adding an entry on each hand-wave event and dropping a user's entries on
 * each hands-down event. getHandsWaveList returns that same list object. The co-host carousel
 * start and stop calls run the base UserContext version before the manager's.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

import com.google.gson.reflect.TypeToken
import io.agora.agoraeducore.core.context.AgoraEduContextCarouselInfo
import io.agora.agoraeducore.core.context.AgoraEduContextCoHostCarouselCondition
import io.agora.agoraeducore.core.context.AgoraEduContextCoHostCarouselType
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserRole
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.UserContext
import io.agora.agoraeducore.core.context.user.FcrHandsWaveInfo
import io.agora.agoraeducore.core.internal.framework.impl.handler.UserHandler
import io.agora.agoraeducore.core.internal.framework.impl.managers.UserManager
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import io.agora.agoraeducore.core.internal.server.struct.response.EduEntryRes
import java.util.concurrent.CopyOnWriteArrayList

internal class UserContextImpl(
    private val userManager2: UserManager
) : UserContext() {
    /**
     * The handler callbacks, setWaveList and getHandsWaveList all share this list. Each iterator
     * of a copy-on-write list reads a snapshot, so callbacks can change the list while a caller is
     * iterating it without a ConcurrentModificationException.
     */
    val list = CopyOnWriteArrayList<FcrHandsWaveInfo>()

    init {
        // This handler is registered once, at construction. Apart from setWaveList, these two
        // callbacks are the only places in this class that change the list.
        addHandler(object : UserHandler() {
            override fun onUserHandsDown(userUuid: String, properties: Map<String, Any>?) {
                super.onUserHandsDown(userUuid, properties)
                // Iterating the copy-on-write list walks a fixed snapshot, so removing entries
                // inside the loop is allowed and every entry for the user is dropped. For example,
                // a list holding users A, B, A becomes B after a hands-down for A.
                for (waveInfo in list) {
                    if (waveInfo.userUuid == userUuid) list.remove(waveInfo)
                }
            }

            override fun onUserHandsWave(
                userUuid: String,
                wavePos: Int,
                properties: Map<String, Any>?
            ) {
                super.onUserHandsWave(userUuid, wavePos, properties)
                val waveInfo = FcrHandsWaveInfo(userUuid, properties)
                // Removing and then adding moves an equal entry to the end instead of duplicating
                // it. Whether an older entry for the same user with different properties gets
                // replaced depends on how FcrHandsWaveInfo defines equality.
                list.remove(waveInfo)
                list.add(waveInfo)
            }
        })
    }

    fun setWaveList(entryRes: EduEntryRes?) {
        // Restores the hand-wave list from room properties "processes" -> "waveArm" -> "progress"
        try {
            // Each `as?` step yields null when a key is missing or its value is not a map, so
            // progress is non-null only when all three levels are present.
            val progress = ((entryRes?.room?.roomProperties?.get("processes") as? Map<*, *>)
                ?.get("waveArm") as? Map<*, *>)?.get("progress")
            // Serializing progress back to JSON and parsing it with a TypeToken turns the untyped
            // map and list values into FcrHandsWaveInfo objects. The TypeToken keeps the element
            // type that erasure would otherwise lose.
            val infoList: List<FcrHandsWaveInfo> = GsonUtil.gson.fromJson(
                GsonUtil.toJson(progress ?: ""),
                object : TypeToken<List<FcrHandsWaveInfo>>() {}.type
            )
            // The loaded entries are appended, not swapped in, so a second call adds them on top
            // of those already held. Any exception from the lookup, parsing or adding is caught
            // and leaves the list as it was.
            list.addAll(infoList)
        } catch (e: Exception) {
        }
    }

    override fun getLocalUserInfo(): AgoraEduContextUserInfo {
        return userManager2.getLocalUserInfo()
    }

    override fun getAllUserList(): List<AgoraEduContextUserInfo> {
        return userManager2.getAllUserList()
    }

    override fun getUserList(role: AgoraEduContextUserRole): List<AgoraEduContextUserInfo> {
        return userManager2.getUserListByRole(role)
    }

    override fun updateUserProperties(
        userUuid: String,
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        listener: EduContextCallback<Unit>?
    ) {
        userManager2.updateUserFlexProperties(userUuid, properties, cause, listener)
    }

    override fun deleteUserProperties(
        userUuid: String,
        properties: List<String>,
        cause: Map<String, Any>?,
        listener: EduContextCallback<Unit>?
    ) {
        userManager2.deleteUserFlexProperties(userUuid, properties, cause, listener)
    }

    override fun getUserProperties(userUuid: String): Map<String, Any> {
        return userManager2.getUserFlexProperties(userUuid)
    }

    override fun getCoHostList(): List<AgoraEduContextUserInfo> {
        return userManager2.getCoHostList()
    }

    override fun addCoHost(userUuid: String, listener: EduContextCallback<Unit>?) {
        userManager2.addCoHost(userUuid, listener)
    }

    override fun removeCoHost(userUuid: String, listener: EduContextCallback<Unit>?) {
        userManager2.removeCoHost(userUuid, listener)
    }

    override fun removeAllCoHosts(listener: EduContextCallback<Unit>?) {
        userManager2.removeAllCoHosts(listener)
    }

    override fun startCoHostCarousel(
        updateInterval: Int,
        updateTimes: Int,
        type: AgoraEduContextCoHostCarouselType,
        condition: AgoraEduContextCoHostCarouselCondition,
        listener: EduContextCallback<Unit>?
    ) {
        // The base class runs first and the manager second, and both receive the same listener.
        super.startCoHostCarousel(updateInterval, updateTimes, type, condition, listener)
        userManager2.startCoHostCarousel(updateInterval, updateTimes, type, condition, listener)
    }

    override fun stopCoHostCarousel(listener: EduContextCallback<Unit>?) {
        super.stopCoHostCarousel(listener)
        userManager2.stopCoHostCarousel(listener)
    }

    override fun getCoHostCarousel(): AgoraEduContextCarouselInfo {
        return userManager2.getCoHostCarousel()
    }

    override fun rewardUsers(
        userUuids: List<String>,
        rewardCount: Int,
        listener: EduContextCallback<Unit>?
    ) {
        userManager2.rewardUsers(userUuids, rewardCount, listener)
    }

    override fun getUserRewardCount(userUuid: String): Int {
        return userManager2.getRewardCount(userUuid)
    }

    override fun kickOutUser(
        userUuid: String,
        ban: Boolean,
        listener: EduContextCallback<Unit>?
    ) {
        userManager2.kickOut(userUuid, ban, listener)
    }

    override fun setHandsWaveEnable(enable: Boolean, listener: EduContextCallback<Unit>?) {
        return userManager2.setHandsWaveEnable(enable, listener)
    }

    override fun getHandsWaveEnable(): Boolean {
        return userManager2.getHandsWaveEnable()
    }

    override fun handsWave(
        wavePos: Int,
        properties: Map<String, Any>?,
        listener: EduContextCallback<Unit>?
    ) {
        return userManager2.handsWave(wavePos, properties, listener)
    }

    override fun handsDown(listener: EduContextCallback<Unit>?, userUuid: String?) {
        return userManager2.handsDown(listener, userUuid)
    }

    /**
     * Returns the live list, not a copy, so its contents change with later wave and hands-down
     * events.
     */
    override fun getHandsWaveList(): List<FcrHandsWaveInfo> {
        return list
    }
}
