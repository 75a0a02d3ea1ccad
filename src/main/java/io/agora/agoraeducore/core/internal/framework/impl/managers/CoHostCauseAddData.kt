/*
 * Holds only a user id; this is the element type of CoHostCause.addAccepted.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class CoHostCauseAddData(val userUuid: String) {
}
