/*
 * Holds the app, room, user, region, logging and media options for the proxy layer;
 * ProxyManagerImpl reads only appId, roomUuid and userUuid from it.
 */
package io.agora.agoraeducore.core.internal.framework.impl.proxy

import io.agora.agoraeducore.core.internal.education.api.logger.LogLevel
import io.agora.agoraeducore.core.internal.launch.AgoraEduMediaEncryptionConfigs

/**
 * As a data class, equality and copy() cover every field, and callers may leave out the last two
 * because they have defaults.
 */
data class ProxyManagerConfig constructor(

    /** 必须 */
    val appId: String,
    val token: String,

    /** 必须 */
    val roomUuid: String,
    val roomName: String,
    val roomType: Int,

    /** 必须 */
    val userUuid: String,
    val userName: String,
    val userRole: Int,

    val rtcRegion: String?,
    val rtmRegion: String?,

    val logLevel: LogLevel,
    val logFileDir: String,

    /**  加密模式  */
    val encryptMode: AgoraEduMediaEncryptionConfigs? = null,

    /** 超低延时*/
    val extraLowLatency: Boolean = false,
)
