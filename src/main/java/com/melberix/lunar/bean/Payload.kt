/*
 * Gson-mapped JSON object with description, image URL or base64, title, integer type and link.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class Payload(

	@field:SerializedName("desc")
	val desc: String?,

	@field:SerializedName("image_url")
	val imageUrl: String?,

	@field:SerializedName("image_base64")
	val imageBase64: String?,

	@field:SerializedName("title")
	val title: String?,

	@field:SerializedName("type")
	val type: Int?,

	@field:SerializedName("url")
	val url: String?
)
