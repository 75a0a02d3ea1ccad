/*
 * Serializable pair of mutable values; CommonErrorData creates it with 1 and STAT_PID.
 */
package com.melberix.toolssdk.model.http

import java.io.Serializable

class CommonErrorM(var d: Int, var p: String) : Serializable
