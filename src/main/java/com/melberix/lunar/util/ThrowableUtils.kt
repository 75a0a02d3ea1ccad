/*
 * Returns a throwable's full printed stack trace, or null for null.
 */
package com.melberix.lunar.util

object ThrowableUtils {
    fun getThrowableString(throwable: Throwable?): String? = throwable?.stackTraceToString()
}
