/*
 * Gson model pairing a token with a file name, and both values are required and non-null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class TokenInfo(
        @SerializedName("token")
        val token: String,
        @SerializedName("filename")
        val filename: String
) : NoProguard
