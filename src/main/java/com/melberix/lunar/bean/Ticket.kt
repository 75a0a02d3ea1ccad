/*
 * Gson model of a ticket with name, message, star count, title, subtitle and image URL.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a missing "star" key leaves star at 0 and missing text fields
 * stay null.
 */
data class Ticket(
        @SerializedName("name")
        val name: String?= null,
        @SerializedName("msg")
        val msg: String?= null,
        @SerializedName("star")
        val star: Int = 0,
        @SerializedName("title")
        val title: String?= null,
        @SerializedName("subTitle")
        val subTitle: String?= null,
        @SerializedName("imgUrl")
        val imgUrl: String?= null
)
