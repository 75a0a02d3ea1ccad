/*
 * Maps a JSON city object: Gson fills districts from the items key and city from the name key.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import com.google.gson.annotations.SerializedName

data class City(
    val id: String? = null,
    @SerializedName("items")
    val districts: MutableList<District>? = null,
    @SerializedName("name")
    val city: String? = null
) : NoProguard
