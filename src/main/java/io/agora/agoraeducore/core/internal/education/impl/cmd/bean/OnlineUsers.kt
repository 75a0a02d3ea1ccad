/*
 * Records for users going online or offline; the offline record adds a numeric reason.
 */
package io.agora.agoraeducore.core.internal.education.impl.cmd.bean

data class OnlineUserInfo(val userUuid: String, val userName: String, val role: Int)

data class OfflineUserInfo(val userUuid: String, val userName: String, val role: Int, val reason: Int)
