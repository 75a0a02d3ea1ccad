/*
 * Carries the name, preview, work_id and work_url that saveKidsWork posts. Only workId has a
 * default, null, so the other three must be passed.
 */
package com.melberix.lunar.model

import com.melberix.lunar.bean.NoProguard
import com.google.gson.annotations.SerializedName

data class KidsScanRequestBean(
        @SerializedName("name")
        val name: String?,
        @SerializedName("preview")
        val preview: String?,
        @SerializedName("work_id")
        val workId: String? = null,
        @SerializedName("work_url")
        val workUrl: String?
) : NoProguard
