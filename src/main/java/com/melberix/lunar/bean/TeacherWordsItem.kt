/*
 * One teacher-word entry with name, route, title, image URL and id, each parsed by Gson from the
 * JSON key of the same name.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and absent keys stay
 * null.
 */
data class TeacherWordsItem(
    @SerializedName("name")
    val name: String?=null,
    @SerializedName("router")
    val router: String?=null,
    @SerializedName("title")
    val title: String?=null,
    @SerializedName("imgUrl")
    val imgUrl: String?=null,
    @SerializedName("id")
    val id: String?=null
)
