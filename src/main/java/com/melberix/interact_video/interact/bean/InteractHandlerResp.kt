/*
 * Carries the outcome of handling one interaction: type, id, time, chosen option and correctness,
 * all nullable and defaulting to empty or false.
 */
package com.melberix.interact_video.interact.bean

data class InteractHandlerResp(
    var interactType: String? = "",
    var interactId: String? = "",
    var interactTime: String? = "",
    var isCorrect: Boolean? = false,
    var optionId: String? = ""
)
