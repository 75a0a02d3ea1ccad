/*
 * Declares the callbacks a provider uses to report users joining, updating and leaving, the same
 * three events for streams, and changes to user properties. Operator info is nullable throughout,
 * so an implementer must handle events that have no known operator. onUserPropertiesListUpdated
 * has an empty default body, so only implementers that need batched diffs have to override it.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import io.agora.agoraeducore.core.context.AgoraEduContextStreamInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.EduContextUserLeftReason
import io.agora.agoraeducore.core.context.user.FcrEventBatch
import io.agora.agoraeducore.core.context.user.FcrUserPropertiesEvent

internal interface UserDataProviderListener {

    fun onUserJoined(userInfo: AgoraEduContextUserInfo)

    fun onUserUpdated(userInfo: AgoraEduContextUserInfo, operatorInfo: AgoraEduContextUserInfo?)

    /**
     * reason is nullable as well as operatorInfo, so a departure may arrive with no reason.
     */
    fun onUserLeft(userInfo: AgoraEduContextUserInfo,
                   operatorInfo: AgoraEduContextUserInfo?,
                   reason: EduContextUserLeftReason?)

    fun onStreamJoined(streamInfo: AgoraEduContextStreamInfo)

    fun onStreamUpdated(streamInfo: AgoraEduContextStreamInfo, operatorInfo: AgoraEduContextUserInfo?)

    fun onStreamLeft(streamInfo: AgoraEduContextStreamInfo, operatorInfo: AgoraEduContextUserInfo?)

    /**
     * cause, classSequence and classState are passed through to the listener as they are. Both
     * changedProperties and properties may be null.
     */
    fun onUserPropertiesUpdated(
        changedProperties: Map<String, Any>?,
        operatorInfo: AgoraEduContextUserInfo?,
        cause: Int,
        classSequence: Int,
        classState: String?,
        properties: Map<String, Any>?,
        creatorInfo: AgoraEduContextUserInfo?
    )

    /**
     * Fcr
     * changedProperties 全量属性数据
     * list 差分属性数据
     * @param batch list属于哪一批(全量数据)改变
     * @param changedEventsSize list改变的总数
     * @param changedEventsIndex list 是第几个改变的
     * @param list 改变的数据
     */
    fun onUserPropertiesListUpdated(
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
