/*
 * Gson-mapped list of assistant versions tied to one work id, which is a String here.
 */
package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

data class WorkVersionBean(@SerializedName("assist_work_list") val assistWorkList: ArrayList<AssistorVersionBean>, @SerializedName("work_id") val workId: String)
