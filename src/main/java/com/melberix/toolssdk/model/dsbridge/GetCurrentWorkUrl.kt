/*
 * Gson reads the JSON key timestamp into a Number, exposed below as a Long.
 */
package com.melberix.toolssdk.model.dsbridge

import com.google.gson.annotations.SerializedName

data class GetCurrentWorkUrl(
    val success: Boolean?,
    @SerializedName("timestamp")
    val fTimestamp: Number?,
    val url: String?
) {
    val timestamp: Long?
        get() = try {
            // Null stays null, and fractional values are truncated.
            fTimestamp?.toLong()
        } catch (e: Exception) {
            -1L
        }
}
