/*
 * Invitation data mapped by Gson through its SerializedName keys; every field has a default, and
 * only ceremonyAddress accepts null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class InvitationBean(
    @SerializedName("wasAlert")
    val wasAlert: Boolean = false,
    @SerializedName("type")
    val type: Long = 0,
    @SerializedName("ceremonyTime")
    val ceremonyTime: Long = 0,
    @SerializedName("ceremonyAddress")
    val ceremonyAddress: String? = ""
)
