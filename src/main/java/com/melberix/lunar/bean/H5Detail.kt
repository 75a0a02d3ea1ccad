/*
 * Wraps one url string read from JSON, declared with an empty default.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class H5Detail(
    @SerializedName("url") val url: String = ""
)
