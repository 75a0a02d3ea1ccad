/*
 * Mutable, all-nullable address of a characteristic: peripheral, service and characteristic IDs.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class ReadData (
    var peripheralId: String? = null,
    var serviceId: String? = null,
    var characteristicId: String? = null
)
