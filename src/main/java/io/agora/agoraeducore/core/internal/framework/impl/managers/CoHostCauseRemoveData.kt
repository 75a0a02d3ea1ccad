/*
 * Has the same shape as the progress entry, with user id, optional payload and timestamp, and is
 * used for removeAccepted.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class CoHostCauseRemoveData(val userUuid: String, val payload: Map<String, Any>?, val ts: Long?) {
}
