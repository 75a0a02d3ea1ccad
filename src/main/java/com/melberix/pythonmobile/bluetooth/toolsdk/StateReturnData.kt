/*
 * Immutable wrapper around a single integer state value.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class StateReturnData(
    val state: Int
)
