/*
 * Style entry: display data, id, mutable selection flag, and image list with current index
 * defaulting to -1.
 */
package com.melberix.toolssdk.activity.ai_image

data class AiImageGenerateStyleModel(
    val title: String? = null,
    val imageUrl: String? = null,
    val id: Int,
    var select: Boolean = false,
    var imgList: MutableList<ImageStateModel>? = null,
    var currentImgIndex: Int = -1
)
