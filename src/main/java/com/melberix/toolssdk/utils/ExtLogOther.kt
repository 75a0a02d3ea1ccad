/*
 * Base of the logging chain; only dShouldInterceptRequest checks the mutable enable flag, which
 * starts false.
 */
package com.melberix.toolssdk.utils

import android.util.Log

open class ExtLogOther {

    private val OTHER_TAG = "otr_"

    var enable: Boolean = false

    /**
     * Declared after OTHER_TAG because initializers run in order; placed earlier, the template
     * would read null.
     */
    private val OTHER_SHOULD_INTERCEPT = "${OTHER_TAG}shouldIntercept"

    private val LEAK_CANARY = "leak_canary"
    private val OTHER_TANYUE = "ctl_tanyue"

    fun dShouldInterceptRequest(content: String) {
        if (enable) {
            Log.d(OTHER_SHOULD_INTERCEPT, content)
        }
    }


    fun dLeak(content: String) {
        Log.d(LEAK_CANARY, content)
    }

    fun dTanY(content: String) {
        Log.d(OTHER_TANYUE, content)
    }

}
