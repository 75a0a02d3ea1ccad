/*
 * Record of one HTTP exchange: status, elapsed time, endpoint, request data, response and request
 * time.
 */
package com.melberix.cmlog.data

data class HttpLogModel(
    var httpState: Int?,
    var elapsedTime : Long?,
    var host: String?,
    var path: String?,
    var method: String?,
    var headers: String?,
    var params: String?,
    var response: String?,
    var requestTime: Long?
)
