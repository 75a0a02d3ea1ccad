/*
 * Gson-mapped pair of an assistant id and its upload version number.
 */
package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

data class AssistorVersionBean(@SerializedName("id") val id: String, @SerializedName("upload_version") var uploadVersion: Int)
