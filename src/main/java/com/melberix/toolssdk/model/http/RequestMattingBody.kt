/*
 * Carries the single image URL for a matting request.
 */
package com.melberix.toolssdk.model.http

data class RequestMattingBody(
    val img_url: String
)
