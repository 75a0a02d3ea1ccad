/*
 * Holds one display item read from JSON by Gson: its title, image, price parts, tag with color,
 * button and a router string.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats its property name, so renaming a Kotlin property keeps the JSON key;
 * only id has no default, and the other fields default to null.
 */
data class Python(
    @SerializedName("id")
    val id: String,
    @SerializedName("attribute")
    val attribute: Int? = null,
    @SerializedName("buttonText")
    val buttonText: String? = null,
    @SerializedName("buttonType")
    val buttonType: Int? = null,
    @SerializedName("countDownTime")
    val countDownTime: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String? = null,
    @SerializedName("price")
    val price: Int? = null,
    @SerializedName("priceDesc")
    val priceDesc: String? = null,
    @SerializedName("pricePrefix")
    val pricePrefix: String? = null,
    @SerializedName("priceSuffix")
    val priceSuffix: String? = null,
    @SerializedName("priceType")
    val priceType: Int? = null,
    @SerializedName("router")
    val router: String? = null,
    @SerializedName("tag")
    val tag: String? = null,
    @SerializedName("tagColor")
    val tagColor: String? = null,
    @SerializedName("title")
    val title: String? = null
)
