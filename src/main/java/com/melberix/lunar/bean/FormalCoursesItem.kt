/*
 * A course entry read by Gson, each JSON key bound to the same-named property; every parameter has
 * a default, so a missing title stays empty.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class FormalCoursesItem (
    @SerializedName("resourceUrl")
    val resourceUrl: String? = null,
    @SerializedName("router")
    val router: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = ""
        )
