/*
 * Holds one nullable shareUrl, which Gson reads from the JSON key "shareUrl".
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class KidsShareResultBean(
    @SerializedName("shareUrl")
    val shareUrl: String?
)
