/*
 * Carries text-input settings: a required length limit, optional texts and icon URL, and a type
 * defaulting to "variable".
 */
package com.melberix.toolssdk.model.dsbridge

data class TextInputOptions(
    val maxTextLength: Int,
    val hintText: String? = null,
    val contentText: String? = null,
    val actorIconUrl: String? = null,
    var type: String? = "variable",
    val typeArray: List<TypeConfig>? = null,
    val notSelectAll: Boolean? = true
)
