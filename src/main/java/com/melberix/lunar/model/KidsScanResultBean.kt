/*
 * Holds the work_id returned by the kids-work save call, as a nullable Long.
 */
package com.melberix.lunar.model

import com.melberix.lunar.bean.NoProguard
import com.google.gson.annotations.SerializedName

data class KidsScanResultBean(
        @SerializedName("work_id")
        val workId: Long?
) : NoProguard
