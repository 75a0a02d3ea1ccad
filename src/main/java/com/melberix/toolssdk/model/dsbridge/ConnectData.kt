/*
 * Holds a nullable peripheralId; modifyMtu defaults to null when not supplied.
 */
package com.melberix.toolssdk.model.dsbridge

data class ConnectData(
        val peripheralId: String?,
        val modifyMtu: Int? = null
)
