/*
 * Network call outcome: Success wraps the data, while Error carries a code and message.
 */
package com.melberix.lunar.bean

sealed class NetWorkResult<out R> {
    data class Success<out T>(val data: T) : NetWorkResult<T>()
    data class Error(val code: String?,val msg:String?) : NetWorkResult<Nothing>()

}
