/*
 * Holds seriviceIds as a nullable array of strings, read-only once constructed.
 */
package com.melberix.toolssdk.model.dsbridge

data class ConnectReturnData(
        val seriviceIds: Array<String>?
)
