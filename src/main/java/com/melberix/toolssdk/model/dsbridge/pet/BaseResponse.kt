/*
 * Generic response wrapper whose status fields and payload may all be null.
 */
package com.melberix.toolssdk.model.dsbridge.pet

data class BaseResponse<Data>(
    var code: Int?,
    var success: Boolean?,
    var message: String?,
    var msg: String?,
    var error_message: String?,
    var traceId: String?,
    var data: Data?,
) {
    /**
     * Null success counts as failure.
     */
    val isSuccessful: Boolean
        get() = this.success == true
    /**
     * Uses error_message, else msg; message is ignored.
     */
    val failureMessage: String?
        get() = this.error_message ?: this.msg

    companion object
}
