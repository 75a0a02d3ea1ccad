/*
 * Gson model of a works section: JSON "items" fills worksItems and "title" fills title, while tag
 * and moreUrl map by their own names.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class NewWorks(
    @SerializedName("items")
    val worksItems: List<WorksItem>? = null,
    @SerializedName("title")
    val title: String? = null,
    val tag: String? = null,
    val moreUrl: String? = null
)
