/*
 * One style choice: its id, display name, image URL and sort order.
 */
package com.melberix.toolssdk.model.http

data class Style(
    val order: Int,
    val style_id: Int,
    val style_name: String?,
    val style_url: String?
)
