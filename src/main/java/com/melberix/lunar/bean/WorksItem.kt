/*
 * Models one work entry that Gson fills from JSON; several properties take a SerializedName key
 * that differs from their Kotlin name, such as title for workName.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class WorksItem(
    @SerializedName("authorAvatarUrl")
    val authorAvatarUrl: String? = null,
    @SerializedName("authorNickName")
    val authorNickName: String? = null,

    @SerializedName("resourceUrl")
    val workImageUrl: String? = null,

    @SerializedName("title")
    val workName: String? = null,

    @SerializedName("router")
    val router: String? = null,

    @SerializedName("workTags")
    val workTags: List<String>? = null,

    @SerializedName("videoUrl")
    val workVideoUrl: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("workId")
    val workId: String? = null,

    @SerializedName("starTime")
    val starTime: Long? = null,
    val userLike:Int? = 0,
    val likeCount:Int?= 0,

    @SerializedName(value = "workPlayerUrl")
    val bcmUrl:String? = ""

)
