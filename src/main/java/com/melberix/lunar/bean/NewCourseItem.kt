/*
 * Holds one course card's data as read from JSON by Gson, with every field nullable so absent keys
 * leave gaps rather than failing. The first fifteen properties carry explicit SerializedName keys
 * equal to their own names, and the unannotated ones below them fall back to their Kotlin property
 * names as keys.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Prices stay strings. When built directly in Kotlin, omitted packagePrice and presentPrice become
 * "0" while every other omitted field becomes null.
 */
data class NewCourseItem(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String? = null,
    @SerializedName("router")
    val router: String? = null,
    @SerializedName("userCode")
    val userCode: List<String>? = null,
    @SerializedName("pricePrefix")
    val pricePrefix: String? = null,
    @SerializedName("priceSuffix")
    val priceSuffix: String? = null,
    @SerializedName("buttonText")
    val buttonText: String? = null,
    @SerializedName("buttonType")
    val buttonType: Int? = null,
    @SerializedName("priceType")
    val priceType: Int? = null,
    @SerializedName("priceDesc")
    val priceDesc: String? = null,
    @SerializedName("countDownTime")
    val countDownTime: String? = null,
    @SerializedName("sizeType")
    val sizeType: String? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("tagColors")
    val tagColors: List<String>? = null,

    val commoditySku: String? = null,//商品sku
    val termId: String? = null,//课堂id
    val termName: String? = null,//课堂名称
    val packageId: String? = null,//商品包id
    val courseFormCurrent: String? = null,//当前学程
    val packageName: String? = null,//商品包名称
    val packagePrice: String? = "0",//商品包原价格
    val presentPrice: String? = "0",//实价
    val course_format: String? = null,//卡片样式，FORMAT_SMALL 为小卡片
)
