/*
 * Callback that QRCodeModel answers with either data or a failure code and message.
 */
package com.melberix.lunar.model

interface ResultListener<T> {
    fun onSuccess(data: T)
    fun onFailure(code: String?, message: String?)
}
