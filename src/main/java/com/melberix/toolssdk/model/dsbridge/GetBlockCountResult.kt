/*
 * Pairs a non-null success flag with an integer carried in message.
 */
package com.melberix.toolssdk.model.dsbridge

data class GetBlockCountResult(
    val success: Boolean,
    val message: Int
)
