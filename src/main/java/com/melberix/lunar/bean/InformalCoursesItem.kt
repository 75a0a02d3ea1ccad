/*
 * Gson model for one course item that maps each JSON key onto a nullable field of the same name.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * Prices, course count and countdown time are kept as strings, not numbers; only title defaults to
 * an empty string, and every other field defaults to null.
 */
data class InformalCoursesItem(

	@field:SerializedName("resourceUrl")
	val resourceUrl: String? = null,

	@field:SerializedName("router")
	val router: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("salePrice")
	val salePrice: String? = null,

	@field:SerializedName("originalPrice")
	val originalPrice: String? = null,

	@field:SerializedName("courseNum")
	val courseNum: String? = null,

	@field:SerializedName("countDownText")
	val countDownText: String? = null,

	@field:SerializedName("countDownTime")
	val countDownTime: String? = null,

	@field:SerializedName("buttonName")
	val buttonName: String? = null,

	@field:SerializedName("title")
	val title: String? = ""
)
