/*
 * Holds the single peripheral id that a connect call names.
 */
package com.melberix.creativestore.jsbridge.bean

data class ConnectData(val peripheralId: String)
