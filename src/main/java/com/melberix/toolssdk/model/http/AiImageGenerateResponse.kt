/*
 * Holds one page of image items plus the limit, offset and total counters.
 */
package com.melberix.toolssdk.model.http

data class AiImageGenerateResponse(
    val items: List<ItemPaintingTemp>,
    val limit: Int,
    val offset: Int,
    val total: Int
)
