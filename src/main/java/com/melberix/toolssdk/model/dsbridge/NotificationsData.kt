/*
 * Holds the fields of a notification request for one peripheral characteristic; throttle returns
 * throttleMilliseconds, or 0 when it is null.
 */
package com.melberix.toolssdk.model.dsbridge

data class NotificationsData(
    val peripheralId: String?,
    val serviceId: String?,
    val characteristicId: String?,
    val enable: Boolean?,
    val type: String?,
    val throttleMilliseconds: Long?,
) {
    val throttle: Long
        get() = throttleMilliseconds ?: 0L
}
