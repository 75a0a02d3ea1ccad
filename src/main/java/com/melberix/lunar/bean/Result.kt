package com.melberix.lunar.bean

/**
 * A generic class that holds a value with its loading status.
 */
data class Result<T>(val status: Status, val data: T, val message: String?) {

    /**
     * Only error sets a message; success and loading leave it null, so check status before reading
     * it.
     */
    companion object {

        fun <T> success(data: T): Result<T> {
            return Result(Status.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T): Result<T> {
            return Result(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T): Result<T> {
            return Result(Status.LOADING, data, null)
        }
    }

}
