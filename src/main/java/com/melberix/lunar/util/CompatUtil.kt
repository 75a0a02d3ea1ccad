package com.melberix.lunar.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/** Whether the system is Android 13 (T) or later. */
fun isAtLeastT(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/** The permissions for reading (and on older systems writing) the user's images. */
fun buildImagePermissions(): Array<String> =
    if (isAtLeastT()) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

/** The activity this context is or wraps, or null when it wraps none. */
fun Context?.getActivityFromContext(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
