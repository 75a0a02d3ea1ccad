/*
 * Holds one list entry, whose packageId, packageName and termId are read from same-named JSON keys
 * by Gson.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * isSelected and isLast carry no SerializedName.
 */
data class CpListItem(
    @SerializedName("packageId")
    val packageId: Long,
    @SerializedName("packageName")
    var packageName: String,
    @SerializedName("termId")
    val termId: Long,
    var isSelected: Boolean,
    var isLast: Boolean = false
)
