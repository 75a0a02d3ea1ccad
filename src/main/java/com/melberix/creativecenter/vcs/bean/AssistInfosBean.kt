/*
 * Gson-mapped response holding an optional list of assistants, an integer help status, and a
 * nullable token and apply id.
 */
package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

data class AssistInfosBean(
        @SerializedName("assistant_info_list")
        var assistantInfoList: List<AssistantInfoBean>?,
        @SerializedName("help_status")
        var helpStatus: Int,
        @SerializedName("token")
        var token: String?,
        @SerializedName("apply_id")
        var applyId: String?
)
