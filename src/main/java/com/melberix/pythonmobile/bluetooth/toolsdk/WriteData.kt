/*
 * Mutable write request that addresses a characteristic and carries optional message text.
 * withResponse defaults to false.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class WriteData(
    var peripheralId: String? = null,
    var serviceId: String? = null,
    var characteristicId: String? = null,
    var message: String? = null,
    var withResponse : Boolean = false
)
