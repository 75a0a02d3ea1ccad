/*
 * Status, message and body; isSuccess is true only for status 2000.
 */
package com.melberix.toolssdk.model.dsbridge

data class InternalValue(
    val status: Int?,
    val message: String?,
    val body: InternalBody?
) {
    fun isSuccess() = status != null && status == 2000
}
