/*
 * Gson-mapped record linking a help id, a work id and a work URL.
 */
package com.melberix.creativecenter.vcs.bean

import com.melberix.creativecenter.CreativeCenterUtils
import com.google.gson.annotations.SerializedName

/**
 * Kotlin fills bcmVersion from the shared CreativeCenterUtils instance only when a caller omits
 * it.
 */
data class SyncWorkBean(
                        @SerializedName("help_id") val id: Long,
                        @SerializedName("work_id") val workId: Long,
                        @SerializedName("work_url") val workUrl: String,
                        @SerializedName("bcm_version") val bcmVersion: String = CreativeCenterUtils.getInstance().bcmVersion)
