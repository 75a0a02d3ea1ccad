/*
 * Gson-mapped pair of a partner name and image URL, both nullable and defaulting to null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class PartnersItem(@SerializedName("name")
                        val name: String? = null,
                        @SerializedName("imgUrl")
                        val imgUrl: String? = null)
