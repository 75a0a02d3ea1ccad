/*
 * Holds a name, router value and image URL read from JSON by Gson, each nullable and defaulting to
 * null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class ExcellentTeachersItem(
    @SerializedName("name") val name: String? = null,
    @SerializedName("router") val router: String? = null,
    @SerializedName("imgUrl") val imgUrl: String? = null
)
