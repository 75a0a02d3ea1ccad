/*
 * Works as a factory: each invocation builds a new CTSafeCoroutine from null.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.evolving.android.coroutine.CTSafeCoroutine

internal object RecognizeJsApiJdcrJsCoroutine : Function0<CTSafeCoroutine> by {
    CTSafeCoroutine(null)
}
