/*
 * Pairs an id with a district name; Gson fills district from the JSON "name" key.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import com.google.gson.annotations.SerializedName

data class District(
    val id: String? = null,
    @SerializedName("name")
    val district: String? = null
) : NoProguard
