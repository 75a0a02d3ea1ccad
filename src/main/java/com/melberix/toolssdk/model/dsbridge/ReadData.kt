/*
 * Holds three nullable string identifiers, any of which may be absent.
 */
package com.melberix.toolssdk.model.dsbridge

data class ReadData(
    val peripheralId: String?,
    val serviceId: String?,
    val characteristicId: String?
)
