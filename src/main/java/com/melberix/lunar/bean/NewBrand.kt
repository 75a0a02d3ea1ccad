/*
 * A titled brand section, where Gson maps the JSON key items onto brandItems.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class NewBrand(
    @SerializedName("items")
    val brandItems: List<NewBrandsItem>? = null,

    @SerializedName("title")
    val title: String? = null
)
