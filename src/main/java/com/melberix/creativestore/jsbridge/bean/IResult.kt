/*
 * Generic status-and-body wrapper; status defaults to -1, which differs from STATUS_SUCCESS.
 */
package com.melberix.creativestore.jsbridge.bean

data class IResult<T>(var status: Int = -1, var body: T? = null) {
    companion object {
        const val STATUS_SUCCESS = 2000
    }
}
