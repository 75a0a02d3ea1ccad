/*
 * Scene payload holding only a URL, tagged with the same scene type.
 */
package com.melberix.toolssdk.model.dsbridge

data class ISceneBodyAiImage(
    val type: String = TYPE,
    val url: String?
) {
    companion object {
        const val TYPE = "scene"
    }
}
