/*
 * Paged list of KNWorkBean items; offset, limit and total default to zero.
 */
package com.melberix.lunar.bean

data class GetCppListResponse(
    val items: List<KNWorkBean>? = null,
    val offset: Long? = 0,
    val limit: Long? = 0,
    val total: Long? = 0
)
