/*
 * A page of items with limit, offset and total counts; items may be null.
 */
package com.melberix.lunar.bean

data class PythonWorkListResponse(
    val items: List<Item>?,
    val limit: Int,
    val offset: Int,
    val total: Int
)
