/*
 * Passes the callback to CMToolsHelper's prepare-camera hook; if none is set, it never runs.
 */
package com.melberix.lunar.coursemodule.utils

object PrepareUseCameraCallbackInvoker : ((isRequestSuccess: Boolean) -> Unit) -> Unit {
    override fun invoke(it: (isRequestSuccess: Boolean) -> Unit) {
        CMToolsHelper.prepareUseCameraCallback?.invoke(it)
    }
}
