/*
 * Named event; urlTag yields the value body's start_time, or null.
 */
package com.melberix.toolssdk.model.dsbridge

data class InternalEvent(
    val name: String?,
    val value: InternalValue?
) {
    val urlTag get() = value?.body?.start_time
}
