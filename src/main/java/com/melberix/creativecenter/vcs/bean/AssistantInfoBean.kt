/*
 * Gson-mapped entry for one assistant's uploaded work: version string, URLs, user name, update
 * time and token, plus two flags.
 */
package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

data class AssistantInfoBean(
        @SerializedName("bcm_version")
        var bcmVersion: String?,
        @SerializedName("head_url")
        var headUrl: String?,
        @SerializedName("id")
        var id: String,
        @SerializedName("update_time")
        var updateTime: Long,
        @SerializedName("upload_version")
        var uploadVersion: Int,
        @SerializedName("user_name")
        var userName: String?,
        @SerializedName("work_url")
        var workUrl: String?,
        @SerializedName("token")
        var token: String?,
        var isSelected: Boolean,
        var hasUpdate: Boolean) {
    /**
     * Keeps only id and uploadVersion; the flags, token, URLs and other fields are not carried
     * into the result.
     */
    fun toAssistorVersionBean(): AssistorVersionBean {
        return AssistorVersionBean(id, uploadVersion)
    }
}
