/*
 * Immutable record of an optional peripheral ID and local name with an integer RSSI.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class PeripheralReturnData(
    val peripheralId: String?,
    val rssi: Int,
    val localName: String?
)
