package com.melberix.creativestore.bean

import com.google.gson.annotations.SerializedName

/**
 * 接口回执结果
 */
data class LoadBcmResult(
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("status")
    var status: Boolean = false
)
