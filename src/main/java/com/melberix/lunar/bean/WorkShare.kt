/*
 * Holds a share link that Gson reads from the JSON key shareUrl.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class WorkShare(
    @SerializedName("shareUrl")
    val shareUrl: String = ""
)
