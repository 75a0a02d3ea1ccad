/*
 * Gson reads the JSON key time as a Double, exposed below as a truncated Long.
 */
package com.melberix.toolssdk.model.dsbridge

import com.google.gson.annotations.SerializedName

data class GetLastWorkChangeTime(
    val success: Boolean?,
    @SerializedName("time")
    val dTime: Double?
) {
    val time: Long?
        get() = try {
            // For example, 12.9 becomes 12, and a null dTime gives null.
            dTime?.toLong()
        } catch (e: Exception) {
            -1L
        }
}
