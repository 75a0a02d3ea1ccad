/*
 * Holds a user's hand-wave entry, but equality and hash use only userUuid, so entries for one user
 * with different payloads count as the same.
 */
package io.agora.agoraeducore.core.context.user

internal data class FcrHandsWaveInfo(
    var userUuid: String,
    var payload: Map<String, Any>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (other is FcrHandsWaveInfo) {
            return this.userUuid == other.userUuid
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return userUuid.hashCode().times(31)
    }

    override fun toString(): String {
        return "FcrHandsWaveInfo(userUuid=$userUuid, payload=$payload)"
    }


}
