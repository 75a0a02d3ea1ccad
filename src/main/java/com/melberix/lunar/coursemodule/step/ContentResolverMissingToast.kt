/*
 * Shows a fixed error toast from AiFragment reporting a missing ContentResolver.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastError

internal fun AiFragment.showContentResolverMissing() {
    toastError("无法获取 ContentResolver")
}
