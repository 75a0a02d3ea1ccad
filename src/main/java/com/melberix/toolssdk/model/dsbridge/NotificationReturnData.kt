/*
 * Pairs a peripheral, service and characteristic id with a message string; every field is
 * nullable.
 */
package com.melberix.toolssdk.model.dsbridge

data class NotificationReturnData(
    val peripheralId: String?,
    val serviceId: String?,
    val characteristicId: String?,
    val message: String?,
)
