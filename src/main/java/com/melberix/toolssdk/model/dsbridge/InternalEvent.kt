package com.melberix.toolssdk.model.dsbridge

data class InternalEvent(
    val name: String?,
    val value: InternalValue?
) {
    /**
     * Null whenever value, body or start_time is missing.
     */
    fun getUrlTag() = value?.body?.start_time
}
