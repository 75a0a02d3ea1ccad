/*
 * Holds a list of KidsListBean items with nullable offset, limit and total counts.
 */
package com.melberix.lunar.bean

data class GetKidWorkListResponse(
    val items: List<KidsListBean>? = null,
    val offset: Long? = 0L,
    val limit: Long? = 0L,
    val total: Long? = 0L
)
