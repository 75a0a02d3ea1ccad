/*
 * Gson-mapped details of one work: its state, id, project file link, preview image and player
 * link. It also holds the teacher's name, avatar and comment, plus block and role totals and a
 * file version.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Only the JSON key playerUrl is renamed, landing in workPlayerUrl; every other key matches its
 * property name, and every property defaults to an empty string or 0.
 */
data class WorkDetail(
    // 作品状态
    @SerializedName(value = "workState")
    val workState: String = "",

    // 作品ID
    @SerializedName(value = "workId")
    val workId: Long = 0,

    // bcmFile完整链接
    @SerializedName(value = "workBcmUrl")
    val workBcmUrl: String = "",

    // 作品预览图完整链接
    @SerializedName(value = "workPreview")
    val workPreview: String = "",

    // 老师姓名
    @SerializedName(value = "teacherName")
    val teacherName: String = "",

    // 老师图标
    @SerializedName(value = "teacherAvatar")
    val teacherAvatar: String = "",

    // 老师评语
    @SerializedName(value = "comment")
    val comment: String = "",

    @SerializedName(value = "playerUrl")
    val workPlayerUrl: String = "",

    @SerializedName(value = "totalBlocks")
    val totalBlocks: Long = 0,

    @SerializedName(value = "totalRoles")
    val totalRoles: Long = 0,

    @SerializedName(value = "bcmVersion")
    val bcmVersion: String = "",
)
