/*
 * Holds a Nemo work's details as Gson parses them from JSON: download address, file version,
 * programming type, web page, name, description and video fields.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps these defaults
 * for keys missing from the JSON.
 */
data class NemoDetail(
    /**
     * 下载地址
     */
    @SerializedName("bcmUrl")
    val bcmUrl: String = "",

    /**
     * 作品的编程类型
     */
    @SerializedName("taskType")
    val taskType: Int = 0,

    /**
     * Nemo 作品的网页地址
     */
    @SerializedName("taskUrl")
    val taskUrl: String = "",

    /**
     * 文件版本
     */
    @SerializedName("bcmVersion")
    val bcmVersion: String = "",

    @SerializedName("description")
    val description: String = "",

    /**
     * 视频ID
     */
    @SerializedName("vid")
    val vid: String? = null,

    @SerializedName("useAliVod")
    val useAliVod: Boolean = false,

    /**
     * Nemo 作品名
     */
    @SerializedName("name")
    val name: String = "",

    val encryptUrl: Boolean? = false
)
