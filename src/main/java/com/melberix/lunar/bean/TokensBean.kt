/*
 * Gson model of a token, access key, policy, file path and save key, and its property names match
 * the snake_case JSON keys.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so all five strings must be supplied.
 */
data class TokensBean(
        @SerializedName("token")
        val token: String,
        @SerializedName("access_key")
        val access_key: String,
        @SerializedName("policy")
        val policy: String,
        @SerializedName("file_path")
        val file_path: String,
        @SerializedName("save_key")
        val save_key: String
) : NoProguard
