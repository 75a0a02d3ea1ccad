/*
 * Carries an integer result, a comment and a nullable photo URL list, all nullable.
 */
package com.melberix.lunar.bean

data class PhotoStatusBean(
        val result: Int?,
        val comment: String?,
        val photoUrls: List<String>?

)
