/*
 * Reply to a chat save; every field is nullable, so keys missing from the reply stay null.
 */
package com.melberix.lunar.bean

data class SaveAIChatHistoryResponse(
    val code: Int? = null,
    val msg: String? = null,
    val success: Boolean? = null,
    val data: Boolean? = null,
)
