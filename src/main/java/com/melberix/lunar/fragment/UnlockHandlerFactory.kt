/*
 * Creates a new Handler bound to the main looper on each call.
 */
package com.melberix.lunar.fragment

import android.os.Handler
import android.os.Looper

internal val obtainUnlockHandler: () -> Handler = { Handler(Looper.getMainLooper()) }
