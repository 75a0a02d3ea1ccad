/*
 * One user's entry with an optional payload map and timestamp, used in CoHostCause's progress
 * lists.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class CoHostCauseProgressData(val userUuid: String, val payload: Map<String, Any>?, val ts: Long?) {
}
