/*
 * Gson maps the JSON keys intl-roki, intl-tools-entry, roki and tools-entry onto the four
 * properties of WebOriginResponse.
 */
package com.melberix.toolssdk.model.http

import com.google.gson.annotations.SerializedName

data class WebOriginResponse(
    @SerializedName("intl-roki")
    val intlRoki: IntlRoki,
    @SerializedName("intl-tools-entry")
    val intlToolsEntry: IntlToolsEntry,
    @SerializedName("roki")
    val roki: Roki,
    @SerializedName("tools-entry")
    val toolsEntry: ToolsEntry
)
