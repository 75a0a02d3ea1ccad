/*
 * Describes a peripheral by its id, its rssi value and its local name.
 */
package com.melberix.creativestore.jsbridge.bean

data class PeripheralReturnData(val peripheralId: String,
                                val rssi: Int,
                                val localName: String)
