/*
 * Wraps one integer state; no values are checked or defined here.
 */
package com.melberix.toolssdk.model.dsbridge

data class StateReturnData(val state: Int)
