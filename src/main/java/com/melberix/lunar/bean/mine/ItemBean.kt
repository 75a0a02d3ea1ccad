/*
 * Four nullable strings (id, text, router and image URL), none with a default.
 */
package com.melberix.lunar.bean.mine

data class ItemBean(
    val id: String?,
    val text: String?,
    val router: String?,
    val imgUrl: String?
)
