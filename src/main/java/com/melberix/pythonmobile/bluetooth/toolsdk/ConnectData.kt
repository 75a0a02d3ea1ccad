/*
 * Carries the peripheral id that connect, disconnect and readRssi take.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class ConnectData(val peripheralId: String?)
