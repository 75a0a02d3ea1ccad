/*
 * Pairs a nullable success flag with a message that is boolean, not text.
 */
package com.melberix.toolssdk.model.dsbridge

data class GetBcmChangeStateResult(
    val success: Boolean?,
    val message: Boolean?
)
