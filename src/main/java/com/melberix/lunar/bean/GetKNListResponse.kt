/*
 * Paged KNWorkBean list; items default to null and the paging counts to zero.
 */
package com.melberix.lunar.bean

data class GetKNListResponse(
    val items: List<KNWorkBean>? = null,
    val offset: Long? = 0,
    val limit: Long? = 0,
    val total: Long? = 0
)
