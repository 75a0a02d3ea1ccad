/*
 * Gson-mapped pair of a nullable version string and work URL.
 */
package com.melberix.creativecenter.vcs.bean

import com.google.gson.annotations.SerializedName

data class RecoverInfoBean( @SerializedName("bcm_version") var bcmVersion: String?,
                           @SerializedName("work_url") var workUrl: String?)
