/*
 * Pairs a value with a Status and an optional message to report an operation's stage; only error
 * sets the message, and every factory keeps the given data, which may be null.
 */
package com.melberix.lunar.model.repository

data class Result<out T>(val status: Status, val data: T?, val message: String?) {

    companion object {

        fun <T> start(data: T?): Result<T> = Result(Status.START, data, null)

        fun <T> success(data: T?): Result<T> = Result(Status.SUCCESS, data, null)

        fun <T> error(msg: String, data: T?): Result<T> =
            Result(Status.ERROR, data, msg)

        fun <T> loading(data: T?): Result<T> = Result(Status.LOADING, data, null)
    }

}
