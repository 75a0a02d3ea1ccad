/*
 * Gson model of a partners section: JSON "items" fills partnersItems and "title" fills title,
 * while moreUrl maps by its own name.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class Partners(
    @SerializedName("items")
    val partnersItems: List<PartnersItem>? = null,
    @SerializedName("title")
    val title: String? = null,
    val moreUrl: String? = null
)
