package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

/**
 * The help code the server generated for a work; it goes into the shared help text.
 */
data class AssistCodeBean(
    @SerializedName("token")
    var token: String?
)
