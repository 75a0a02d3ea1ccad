/*
 * Gson-mapped pair of a work id and an assist id, both Long.
 */
package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

data class ApplyWorkBean(@SerializedName("work_id") val workId: Long, @SerializedName("assist_id") val assistId: Long)
