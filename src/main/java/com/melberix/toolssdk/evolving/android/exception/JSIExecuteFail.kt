/*
 * Exception carrying a status code, the JSI body and an optional log event; errorMessage becomes
 * its message.
 */
package com.melberix.toolssdk.evolving.android.exception

import com.melberix.toolssdk.model.dsbridge.JSILogEvent

class JSIExecuteFail(
    val cmtStatusCode: Int,
    val errorMessage: String,
    val jsiBody: Any?,
    val logEvent: JSILogEvent?
) : Exception(errorMessage)
