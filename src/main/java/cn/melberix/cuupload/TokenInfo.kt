/*
 * Gson-mapped pair of a token and a file name.
 */
package cn.melberix.cuupload

import com.google.gson.annotations.SerializedName

data class TokenInfo(
    @SerializedName("token")
    val token: String,
    @SerializedName("filename")
    val filename: String
)
