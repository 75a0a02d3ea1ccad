/*
 * Carries nullable text; type and typeArray default to null when omitted.
 */
package com.melberix.toolssdk.model.dsbridge

data class CompleteTextEvent(
        val text: String?,
        val type: String ?= null,
        val typeArray: List<CompleteListEditorTypeItem> ?= null
)
