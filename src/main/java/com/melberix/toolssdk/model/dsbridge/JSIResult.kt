/*
 * Result variants: a plain body, a body plus log event, or IgnoreReturn with a null body.
 */
package com.melberix.toolssdk.model.dsbridge

sealed class JSIResult<out Body:Any?>(open val body: Body) {
    data class Body<out T:Any?>(override val body:T): JSIResult<T>(body)
    data class LogEvent<out T:Any?>(override val body: T,val logEvent: JSILogEvent): JSIResult<T>(body)
    object IgnoreReturn:JSIResult<Any?>(null)
}
