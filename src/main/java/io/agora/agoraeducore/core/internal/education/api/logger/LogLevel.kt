/*
 * Log severities by value, from NONE at 0 to ERROR at 3.
 */
package io.agora.agoraeducore.core.internal.education.api.logger

enum class LogLevel(val value: Int) {
    NONE(0), INFO(1), WARN(2), ERROR(3)
}
