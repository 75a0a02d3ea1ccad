/*
 * Runs whatever camera-completion callback CMToolsHelper holds when invoked, and does nothing if
 * none is set.
 */
package com.melberix.lunar.coursemodule.utils

object CompleteUseCameraInvoker : () -> Unit {
    override fun invoke() {
        CMToolsHelper.completeUseCameraCallback?.invoke()
    }
}
