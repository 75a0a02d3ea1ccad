/*
 * Names peripheral, service and characteristic ids, a message, and whether the write expects a
 * response.
 */
package com.melberix.toolssdk.model.dsbridge

data class WriteData (
    val peripheralId: String?,
    val serviceId: String?,
    val characteristicId: String?,
    val message: String?,
    val withResponse: Boolean,
)
