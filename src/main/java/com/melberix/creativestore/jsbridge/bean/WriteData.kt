/*
 * Holds the arguments for a write to one characteristic of a peripheral.
 */
package com.melberix.creativestore.jsbridge.bean

data class WriteData(
    var peripheralId: String? = null,
    var serviceId: String? = null,
    var characteristicId: String? = null,
    var message: String? = null,
    var withResponse: Boolean = false,
)
