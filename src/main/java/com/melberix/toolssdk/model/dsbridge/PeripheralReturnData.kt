/*
 * Reports a nullable peripheral id, a required Int rssi and a nullable local name.
 */
package com.melberix.toolssdk.model.dsbridge

data class PeripheralReturnData(val peripheralId: String?, val rssi: Int, val localName: String?)
