/*
 * Immutable room and user identity values that MonitorContextImpl hands to every log upload.
 */
package io.agora.agoraeducore.core.internal.framework.impl.context

internal data class MonitorParams(val roomUuid: String,
                                  val roomName: String,
                                  val roomType: Int,
                                  val userUuid: String,
                                  val userName: String,
                                  val roleType: Int)
