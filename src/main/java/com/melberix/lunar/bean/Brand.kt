/*
 * Gson model holding a title and a list of BrandsItem entries.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class Brand(
    @SerializedName("items")
    val brandItems: List<BrandsItem>? = null,
    @SerializedName("title")
    val title: String? = null
)
