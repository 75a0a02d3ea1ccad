/*
 * Pairs an image URL with a mutable flag marking whether it was shown.
 */
package com.melberix.toolssdk.activity.ai_image

data class ImageStateModel(
    val imgUrl: String?,
    var isShowed: Boolean = false,
)
