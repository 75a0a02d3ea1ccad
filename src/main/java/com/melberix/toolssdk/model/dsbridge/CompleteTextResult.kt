/*
 * Reports a required success flag together with an optional nullable message.
 */
package com.melberix.toolssdk.model.dsbridge

data class CompleteTextResult(
        val success: Boolean,
        val message: String?
)
