/*
 * Negative codes for internal and network errors, and network quality levels.
 */
package io.agora.agoraeducore.core.internal.education.api.statistics

enum class AgoraError(val value: Int) {
    INTERNAL_ERROR(-1), NETWORK_ERROR(-2)
}

enum class NetworkQuality(val value: Int) {
    UNKNOWN(-1), GOOD(1), BAD(2), DOWN(3)
}
