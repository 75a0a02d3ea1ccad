/*
 * Pairs a status code, -1 by default, with an optional body.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

data class IResult<T>(var status: Int = -1, var body: T? = null)
