/*
 * Generic result holding a status and a body, where status -1 means unset.
 */
package com.melberix.toolssdk.model.dsbridge

data class IResult<T>(var status: Int = -1, var body: T? = null) {

    var message: String? = null

    val isSuccess: Boolean get() = status == 2000

    /**
     * A status below 2000 other than -1 is neither a success nor an error.
     */
    val isError: Boolean get() = status > 2000 || status == -1
}
