package com.melberix.utils.util

import android.content.Context

/**
 * isPadDevice for this context, in the receiver form most callers use.
 */
fun Context.isPadDevice(): Boolean = isPadDevice(this)
