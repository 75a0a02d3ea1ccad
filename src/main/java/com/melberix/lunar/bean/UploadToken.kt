package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 上传token
 * bucket_url:文件上传后的访问域名
 * tokens:上传文件所需要的token数据
 */
data class UploadToken(
    @SerializedName("bucket")
    val bucket: String,
    @SerializedName("bucket_url")
    val bucket_url: String,
    @SerializedName("internal_upload_url")
    val internal_upload_url: String,
    @SerializedName("tokens")
    val tokens: List<TokensBean>,
    @SerializedName("upload_url")
    val upload_url: String
) : NoProguard
