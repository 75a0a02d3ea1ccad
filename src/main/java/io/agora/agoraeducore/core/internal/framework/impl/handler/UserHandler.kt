/*
 * Implements every IUserHandler callback as an empty body. This lets a subclass, such as the
 * anonymous one in UserContextImpl, override a few events like hand waves and hands-down and
 * ignore the rest. The callbacks cover remote users joining and leaving, single and batched
 * property updates and deletions, co-host list changes, rewards, being kicked out, online status
 * and the hand-wave feature.
 */
package io.agora.agoraeducore.core.internal.framework.impl.handler

import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.EduContextUserLeftReason
import io.agora.agoraeducore.core.context.EduContextUserUpdateReason
import io.agora.agoraeducore.core.context.IUserHandler
import io.agora.agoraeducore.core.context.user.FcrEventBatch
import io.agora.agoraeducore.core.context.user.FcrUserDeletePropertiesEvent
import io.agora.agoraeducore.core.context.user.FcrUserPropertiesEvent
import io.agora.agoraeducore.core.internal.education.impl.cmd.bean.OfflineUserInfo
import io.agora.agoraeducore.core.internal.education.impl.cmd.bean.OnlineUserInfo
import io.agora.agoraeducore.core.internal.framework.proxy.EduLocalUser

internal open class UserHandler : IUserHandler {
    override fun onRemoteUserJoined(user: AgoraEduContextUserInfo) {}

    override fun onRemoteUserLeft(user: AgoraEduContextUserInfo, operator: AgoraEduContextUserInfo?, reason: EduContextUserLeftReason) {}

    override fun onUserPropertiesUpdated(user: AgoraEduContextUserInfo, properties: Map<String, Any>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?) {}

    override fun onUserPropertiesDeleted(user: AgoraEduContextUserInfo, properties: List<String>, cause: Map<String, Any>?, operator: AgoraEduContextUserInfo?) {}

    /**
     * The batched variants carry a list of per-user events, an FcrEventBatch cause and a non-null
     * default cause map. The single-user callbacks above take a cause that may be null instead.
     */
    override fun onUserPropertiesListUpdated(batch: List<FcrUserPropertiesEvent>, cause: FcrEventBatch, defaultCause: Map<String, Any>, operator: AgoraEduContextUserInfo?) {}

    override fun onUserPropertiesListDeleted(batch: List<FcrUserDeletePropertiesEvent>, cause: FcrEventBatch, defaultCause: Map<String, Any>, operator: AgoraEduContextUserInfo?) {}

    override fun onUserUpdated(user: AgoraEduContextUserInfo, operator: AgoraEduContextUserInfo?, reason: EduContextUserUpdateReason?) {}

    override fun onCoHostUserListAdded(users: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?) {}

    override fun onCoHostUserListRemoved(users: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?) {}

    override fun onUserRewarded(user: AgoraEduContextUserInfo, rewardCount: Int, operator: AgoraEduContextUserInfo?) {}

    override fun onUserRewardedList(batch: List<FcrUserPropertiesEvent>, cause: FcrEventBatch, defaultCause: Map<String, Any>, operator: AgoraEduContextUserInfo?) {}

    override fun onLocalUserKickedOut() {}

    override fun onUserOnLineUpdated(
        localUser: EduLocalUser,
        onLineUsers: List<OnlineUserInfo>,
        offLineUsers: List<OfflineUserInfo>
    ) {}

    override fun onHandsWaveEnabled(enabled: Boolean) {}

    /**
     * UserContextImpl overrides this method and onUserHandsDown and calls super first. With these
     * empty bodies, those super calls have no effect.
     */
    override fun onUserHandsWave(userUuid: String, wavePos: Int, properties: Map<String, Any>?) {}

    override fun onUserHandsDown(userUuid: String, properties: Map<String, Any>?) {}
}
