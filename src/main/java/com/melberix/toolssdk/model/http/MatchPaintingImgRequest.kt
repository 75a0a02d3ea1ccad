/*
 * Asks to match a picture URL against one template id and style id.
 */
package com.melberix.toolssdk.model.http

data class MatchPaintingImgRequest(
    val pic_url: String?,
    val style_id: Int,
    val template_id: Int
)
