package com.melberix.utils.util

import android.content.Context

/**
 * isPadDevice for this context, in the receiver form most callers use; fragments call it on their
 * nullable context, which falls back to the application.
 */
fun Context?.isPadDevice(): Boolean = isPadDevice(this ?: CuUtils.getApp())
