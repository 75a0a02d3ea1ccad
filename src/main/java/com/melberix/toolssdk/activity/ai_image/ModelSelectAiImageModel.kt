/*
 * Mode entry for SelectAiImageModeAdapter: title, image, GIF, small-image, draft and sketch URLs,
 * styles, optional template id and a mutable selection flag.
 */
package com.melberix.toolssdk.activity.ai_image

import com.melberix.toolssdk.model.http.Style

data class ModelSelectAiImageModel(
    val title: String?,
    var select: Boolean,
    val imageUrl: String?,
    val gifUrl: String?,
    val smallImageUrl: String?,
    val draftUrl: String?,
    val sketchUrl: String?,
    val styles: MutableList<Style>?,
    val templateId: Int?
)
