/*
 * Holds one province, with Gson mapping the JSON key items to cities and name to province.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import com.google.gson.annotations.SerializedName

data class Province(
    val id: String? = null,
    @SerializedName("items") val cities: MutableList<City>? = null,
    @SerializedName("name") val province: String? = null
): NoProguard
