/*
 * Wraps a non-null no-argument callback and forwards each invocation to it unchanged.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

internal class ResetEditorStatusHandler(private val success: () -> Unit) : () -> Unit {
    override fun invoke() {
        success()
    }
}
